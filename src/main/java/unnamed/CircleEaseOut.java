/*
 * Circular ease-out: 0 maps to 0, 1 to 1, 0.5 to about 0.866.
 */
package unnamed;

class CircleEaseOut implements Easing {
	public float ease(float t){
		return (float)Math.sqrt(1-(t=t-1)*t);
	}
}
