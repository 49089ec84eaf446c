/*
 * Back ease-in curve that dips below zero early and reaches 1 at input 1.
 */
package unnamed;

class BackEaseIn implements Easing {
	private float overshoot;

	BackEaseIn() {
		this.overshoot = 1.70158F;
	}

	public float ease(float param) {
		return param * param * ((overshoot + 1.0F) * param - overshoot);
	}
}
