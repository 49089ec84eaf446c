/*
 * Overshooting ease-out: 0 maps to 0, 1 to 1, 0.5 to about 1.088.
 */
package unnamed;

class BackEaseOut implements Easing {
	private float overshoot=1.70158f;
	public float ease(float t){
		t--;
		return t*t*((overshoot+1)*t + overshoot) + 1;
	}
}
