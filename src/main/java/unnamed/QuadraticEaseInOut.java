/*
 * Quadratic ease-in-out: doubled t gives 0.5t² on the first half and a mirrored parabola on the
 * second; t=0.75 gives 0.875.
 */
package unnamed;

class QuadraticEaseInOut implements Easing
{

	QuadraticEaseInOut()
	{
		super();
	}

	/**
	 * @see unnamed.Easing#ease(float)
	 */
	public float ease(float t)
	{
		if ((t /= 0.5f) < 1) {
			return 0.5f * t * t;
		}

		return -0.5f * (--t * (t - 2) - 1);
	}

}
