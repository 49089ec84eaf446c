/*
 * Cubic ease-in-out: t is doubled, the first half returns 0.5t³ and the second half mirrors it.
 */
package unnamed;

class CubicEaseInOut implements Easing
{

	CubicEaseInOut()
	{
		super();
	}

	/**
	 * @see unnamed.Easing#ease(float)
	 */
	public float ease(float t)
	{
		if ((t /= 0.5f) < 1) {
			return 0.5f * t * t * t;
		}

		return 0.5f * ((t -= 2) * t * t + 2);
	}

}
