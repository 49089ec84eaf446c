package unnamed;

/**
 * Callbacks of a clip download: buffering start, end and progress, the clip ready, and the two
 * errors that stop it.
 */
public interface Lifecycle
{
	/**
	 * The interface fixes no call order.
	 */
	public void onBufferingStart();

	public void onBufferingEnd();

	public void onBufferingProgress(float progress);
	
	public void onInsufficientSpace();

	public void onConnectionLost();
	
	public void onClipReady();
}
