package unnamed;

import java.io.File;

/**
 * A menu page built from MENU/<name>.xml, with resource ids prefixed by name.
 */
public class MenuScreen extends Menu implements SessionListener {

	protected ItemGroup rootGroup;
	private TextBlock rtdMessage;
	private DisplayableNode message;
	private int transitionDirection;

	public MenuScreen(String name) {
		super(name);

		String path = Environment.getJarRoot() + File.separator + "MENU" + File.separator + name + ".xml";
		GuiResourceBuilder.getInstance().buildWithPrefix(path, name);
		rootGroup = (ItemGroup) Resource.getResource(name + "grpRoot");
		message= (DisplayableNode)Resource.getResource(getResourceId()+"Message");
		rtdMessage=(TextBlock)Resource.getResource(getResourceId()+"RtdMessage");
	}

	protected void onActivate(int s){
		
	}

	/**
	 * A value of 0 leaves the vault through VaultManager; any other value hands focus to the MenuBar menu.
	 */
	protected void onClose(int s) {
		rootGroup.setVisibleAndRepaint(false);
		if(s== 0)
			VaultManager.setRegisterState();
		else
		{
			Menu menuBar=Menu.getMenuResource("MenuBar");
			menuBar.activate(0);
		}
	}
	public void showMenu(String message)
	{
		showMenuPage(message,true);
	}

	// The relay's session events, each shown with its message. Once the menu bar exists, closing
	// the page hands focus back to it; before that, it leaves the vault as a start-up error does.
	private void showSessionError(String message) {
		showMenuPage(message, !Resource.hasResource("MenuBar"));
	}

	public void onDisconnected() { showSessionError("No_Connection"); }

	public void onNoBuda() { showSessionError("BUDA_Not_Present"); }

	public void onBudaNotSupported() { showSessionError("BUDA_Not_Present"); }

	public void onGeneralFailure() { showSessionError("General_Error"); }

	public void onInsufficientSpace() { showSessionError("Insufficient_BUDA_Space"); }

	public void onUpdateFailed() { showSessionError("General_Error"); }
	public void showMenuPage(String message,boolean start)
	{
		// The direction chosen here is kept and reused by show, hide, activate, deactivate and
		// select, which all close the screen.
		if(start)
			transitionDirection=0;
		else
			transitionDirection=1;
  
		rtdMessage.setText(message);
		rtdMessage.updateBounds();
		rootGroup.refresh();
		this.message.refresh();
		this.message.setVisibleAndRepaint(true);
    
		open(transitionDirection);
		activate(transitionDirection);
	}
	protected void onOpen(int s) {
		// The page is drawn above every group built after it, such as the menus.
		rootGroup.bringToFront();
		rootGroup.setVisible(true);
		rootGroup.refresh();
	}

	public void show() {
		close(transitionDirection);		
	}

	public void hide() {
		close(transitionDirection);
	}

	public void activate() {
	    close(transitionDirection);
	}

	public void deactivate() {
		close(transitionDirection);
	}

	public void select() {
	    close(transitionDirection);		
	}
}
