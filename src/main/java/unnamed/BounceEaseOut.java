/*
 * Four parabolic arcs of equal curvature: the first rises from 0 to 1, later ones dip only to
 * 0.75, 0.9375, then 0.984375 before returning to 1.
 */
package unnamed;

class BounceEaseOut implements Easing {
	BounceEaseOut() {

	}

	public float ease(float param) {
		if (param < 0.36363636363636365D) {
			 return (7.5625F * param * param);
		 }
		else if (param < 0.7272727272727273D) {
			param -= 0.54545456F;
			return 7.5625F * param * param + 0.75F;
		}
		else if (param < 0.9090909090909091D) {
			param -= 0.8181818F;
			return 7.5625F * param * param + 0.9375F;
		}
		else {
			param -= 0.95454544F;
			return 7.5625F * param * param + 0.984375F;
		}
	}
}
