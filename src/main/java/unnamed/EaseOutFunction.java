package unnamed;

class EaseOutFunction implements Easing {
	
	EaseOutFunction() {}

	/**
	 * This function maps the progress of the animation to a variable of Ease for that transition
	 * from 0 to 1. A function of this type must return a = f(t) such that f(0)=0 and f(1)=1.
	 * A linear function would be: a = f(t)=t.
	 * Note, t is progress already expressed in the range [0.0 .. 1.0]
	 * @param t progress of the transition expressed in the range [0.0 .. 1.0]
	 * @return a float value
	 */
	public float ease(float t) {
		// This equals 2t - t², so f(0)=0 and f(1)=1. The slope falls from 2 to 0, and f(0.5)=0.75.
		return -t * (t-2);
	}

	
	// end EaseOutFunction
}
