package unnamed;

/**
 * Quadratic ease-in: ease(0.5) = 0.25.
 */
class QuadraticEaseIn implements Easing {

	QuadraticEaseIn() {
		
	}
	/**
	 * A quadratic easing in.
	 */
	public float ease(float t) {

		return t*t;
		
	}
	
}
