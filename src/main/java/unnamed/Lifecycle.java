package unnamed;

/**
 * Lifecycle callbacks of an engine component.
 */
public interface Lifecycle
{
	/**
	 * The interface fixes no call order; step takes its delta as a float.
	 */
	public void reset();

	public void pause();

	public void step(float delta);
	
	public void resume();

	public void show();
	
	public void hide();
}
