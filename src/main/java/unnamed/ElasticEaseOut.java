package unnamed;

/**
 * Elastic ease-out that overshoots 1 and settles with a damped sine.
 */
class ElasticEaseOut implements Easing {
	
	ElasticEaseOut() {
		
	}
	
	/**
	 * Eases an animation using an elastic ease-out function.
	 * <p>
	 * The easeOut function jumps out of a starting value 
	 * and sinusoidally hunts towards the end value.
	 * @param t Given progress value.
	 * @return The eased value.
	 */
	public float ease(float t) {

		final float period = 0.3f;
		final float amplitude = 0.5f;
		float a = amplitude;
		float p = period;
		float s;

		if (t==0) { return 0; }
		if (t==1) { return 1; }

		// The amplitude is fixed below 1, so a is always 1 and s is 0.075. For example, ease(0.5)
		// = 2^-5 * sin(0.425*2π/0.3) + 1 ≈ 1.0156.
		if (a < 1) { a=1; s=p/4f; }
		else { s = (float)(p/(2*Math.PI) * Math.asin (1.0f/a)); }

		return (float)(a * Math.pow(2.0,-10f*t) * Math.sin( (t-s)*(2*Math.PI)/p ) + 1);
		
	}
	
}
