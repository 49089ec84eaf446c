/*
 * Minimal start and stop contract for something that can be played.
 */
package unnamed;

public interface Playable {
	
	public abstract void start();
	
	public abstract void stop();
	
}
