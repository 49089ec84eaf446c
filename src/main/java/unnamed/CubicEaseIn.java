/*
 * Eases progress t by cubing it, so 0.5 maps to 0.125, giving a slow start and fast finish.
 */
package unnamed;

class CubicEaseIn implements Easing
{
	CubicEaseIn() {}
	
	public float ease(float t)
	{
		return t * t * t;
	}
}
