/*
 * Maps progress t to eased progress; each shown implementation maps 0 to 0 and 1 to 1.
 */
package unnamed;

public interface Easing
{

	float ease(float t);
}
