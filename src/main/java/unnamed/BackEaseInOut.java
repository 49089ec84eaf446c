/*
 * Maps progress t from 0 to 1 onto a back ease-in-out curve that dips below 0 early and rises
 * above 1 late.
 */
package unnamed;

class BackEaseInOut implements Easing
{
	BackEaseInOut() {}
	
	private float overshoot = 1.70158f;
	public float ease(float t)
	{
		t *= 2;
		if (t < 1)
		return 0.5f * (t*t * (((overshoot * 1.525f) + 1) * t - overshoot * 1.525f));
		t -= 2;
		return 0.5f * (t*t * (((overshoot * 1.525f) + 1) * t + overshoot * 1.525f) + 2);	
	}
}
