/*
 * Runs a loading animation built from two registered resources, the group "loadgrpRoot" and the
 * node "loadlightFull". start resets the light's x to 711, shows both and launches a FlashThread
 * bound to this controller; repeated calls are ignored while running. stop clears the flag, hides
 * both and waits for the thread. The static accessors expose running and light to code outside the
 * instance.
 */
package unnamed;

public class SceneController
{

	private FlashThread animationThread;

	private DisplayableNode light;
	private ItemGroup groupRoot;

	private boolean running = false;

	public SceneController()
	{
		super();

		// Throws IllegalArgumentException if these resources are not registered yet, so construct
		// this only after they are loaded.
		this.groupRoot = (ItemGroup) Resource.getResource("loadgrpRoot");
		this.light = (DisplayableNode) Resource.getResource("loadlightFull");
	}

	public void start()
	{
		if (running) {
			return;
		}

		this.light.setX(711.0d);

		this.running = true;

		this.groupRoot.setVisible(true);
		this.light.setVisible(true);

		this.animationThread = new FlashThread(this);
		this.animationThread.start();
	}

	public void stop()
	{
		if (!running) {
			return;
		}

		this.running = false;

		if (this.groupRoot.isVisible()) {
			this.groupRoot.setVisible(false);
			this.light.setVisible(false);
		}

		// Waits at most 5000 ms and ignores any error, so stop can return while the thread is
		// still alive.
		if (this.animationThread != null) {
			try {
				this.animationThread.join(5000);
			} catch (Throwable t) { }
		}
	}

	static boolean isRunning(SceneController controller)
	{
		return controller.running;
	}

	static DisplayableNode getLight(SceneController controller)
	{
		return controller.light;
	}
}
