package unnamed;

/**
 * Receives the relay's session events from RelayEventDispatcher.
 */
public interface SessionListener
{
	public void onDisconnected();

	public void onNoBuda();

	public void onBudaNotSupported();

	public void onGeneralFailure();

	public void onInsufficientSpace();

	public void onUpdateFailed();
}
