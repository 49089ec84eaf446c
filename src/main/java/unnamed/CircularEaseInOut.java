/*
 * A circular ease-in-out curve over progress from 0 to 1.
 */
package unnamed;

class CircularEaseInOut implements Easing {
	
	CircularEaseInOut() {
		
	}

	/**
	 * A circular easing in and out.
	 */
	public float ease(float t) {
		// Doubles t first: t=0.25 becomes 0.5, giving -0.5*(sqrt(0.75)-1) ≈ 0.067.
		if ( (t *= 2.0f) < 1.0f ) {
			return -0.5f * (float)(Math.sqrt(1.0f - t * t) - 1.0f);
		} else {
			return 0.5f * (float)(Math.sqrt(1.0f - (t -= 2.0f) * t) + 1.0f);
	    }
	}
	
}
