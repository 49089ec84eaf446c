/*
 * Base lifecycle for a JavaTV Xlet that sets up shared display, input and playback services, then
 * hands control to the subclass. initXlet stores the context and registers a forwarding listener
 * with ServiceSelector. It builds a transparent default HScene with a 1920x1080 back buffer for
 * Display, installs the player factory, and reads the organisation and application ids. startXlet
 * runs the subclass startApp, then passes those ids to every registered OffsetListener hook.
 * destroyXlet runs the hooks' moveOffset first, then destroyApp, then detaches and releases the
 * ServiceSelector.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.util.LinkedList;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

public abstract class BaseXlet implements Xlet
{

	private HScene scene;

	private final ForwardingListener listener = new ForwardingListener(this, null);

	private XletContext context;
	
	/**
	 * Static, so every instance sees the same hooks; registerHook adds at the front, so the newest
	 * hook runs first.
	 */
	private static LinkedList hooks = new LinkedList();
	
	/**
	 * Parsed from hexadecimal Xlet properties in initXlet; they stay 0 if reading or parsing
	 * fails, and hooks then receive 0.
	 */
	private int orgId;
	private int appId;

	public BaseXlet()
	{
		super();
	}

	public abstract void startApp();

	public abstract void destroyApp();
	
	public void destroyXlet(boolean unconditional) throws XletStateChangeException
	{
		// The loop walks over this copy, so changes to the static list during teardown do not
		// affect which hooks are called.
		OffsetListener[] ar = (OffsetListener[])hooks.toArray(new OffsetListener[0]);

		for (int i = 0; i < ar.length; i++) {
			synchronized (LockHolder.LOCK) {
				// A failing hook is printed and swallowed, so the remaining hooks and destroyApp
				// still run.
				try {
					ar[i].moveOffset(orgId, appId);
				} catch (Throwable t) {
					t.printStackTrace();
				}	
			}
		}
		
		try {
			destroyApp();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		ServiceSelector.getInstance().removeListener(listener);
		ServiceSelector.getInstance().release();
	}
	
	public static void registerHook(OffsetListener hook)
	{
		// Null and already-present hooks are ignored; contains compares with equals.
		if (hook != null && !hooks.contains(hook)) {
			hooks.addFirst(hook);
		}
	}

	public void initXlet(XletContext context) throws XletStateChangeException
	{
		this.context = context;
		
		ServiceSelector.getInstance().addListener(listener);

		StorageUtil.setXletContext(context);

		scene = HSceneFactory.getInstance().getDefaultHScene();
		// An alpha of 0 makes the scene background fully transparent over the video.
		scene.setBackground(new Color(0, 0, 0, 0));
		scene.setVisible(true);
		scene.requestFocus();

		KeyHandler.getInstance().initialize(scene);
		
		// The back buffer is always 1920x1080, independent of the scene's own size.
		Image backBuffer = scene.createImage(1920, 1080);
		ImageBuffer displayBuffer = new ImageBuffer("@DisplayBuffer", backBuffer);

		ServiceSelector.getInstance().setContext(context);
		Display.initialize(scene, displayBuffer);

		PlaybackController.getInstance().setPlayerFactory(createPlayerFactory());
		ImageLoader.getInstance().setScene(scene);

		// Any failure here, including a missing property that reaches parseInt as null, is only
		// logged, leaving the ids at their earlier values.
		try {
			String orgId = (String) context.getXletProperty("dvb.org.id");
			String appId = (String) context.getXletProperty("dvb.app.id");
			
			Environment.setPersistentRoot(orgId, appId);
			// Both ids are given in hexadecimal
			this.orgId = Integer.parseInt(orgId, 16);
			this.appId = Integer.parseInt(appId, 16);
		} catch (Exception e) {
			Logger.log("Error initializing Persistence Root Path " + e);
		}
	}

	/**
	 * Called once from initXlet; subclasses override it to supply another factory.
	 */
	public PlayerFactory createPlayerFactory()
	{
		return new BdPlayerFactory();
	}

	/**
	 * @see javax.tv.xlet.Xlet#pauseXlet()
	 */
	public void pauseXlet()
	{
	}

	public void startXlet() throws XletStateChangeException
	{
		startApp();
		// Unlike in destroyXlet, an exception from setOffset is not caught here and propagates out
		// of startXlet.
		for (int i = 0; i < hooks.size(); i++) {
			synchronized (LockHolder.LOCK) {
				((OffsetListener)hooks.get(i)).setOffset(orgId, appId);
			}
		}
	}

	public XletContext getContext()
	{
		return this.context;
	}
}
