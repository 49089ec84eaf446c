/*
 * Circular ease-in curve 1 − √(1 − t²): t=0.5 gives about 0.134.
 */
package unnamed;

class CircularEaseIn implements Easing
{

	CircularEaseIn()
	{
		super();
	}

	/**
	 * @see unnamed.Easing#ease(float)
	 */
	public float ease(float t)
	{
		return (float) -(Math.sqrt(1 - (t * t)) - 1);
	}

}
