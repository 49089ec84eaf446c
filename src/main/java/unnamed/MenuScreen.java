package unnamed;

import java.io.File;

/**
 * A menu page built from MENU/<name>.xml, with resource ids prefixed by name.
 */
public class MenuScreen extends Menu {

	protected ItemGroup rootGroup;
	/**
	 * These are static, so the screen constructed last supplies the nodes used by every instance.
	 */
	private static TextBlock rtdMessage;
	private static SceneNode2 message;
	private int transitionDirection;

	public MenuScreen(String name) {
		super(name);

		String path = Environment.getBasePath() + File.separator + "MENU" + File.separator + name + ".xml";
		GuiResourceBuilder.getInstance().buildWithPrefix(path, name);
		rootGroup = (ItemGroup) Resource.getResource(name + "grpRoot");
		message= (SceneNode2)Resource.getResource(getResourceId()+"Message");
		rtdMessage=(TextBlock)Resource.getResource(getResourceId()+"RtdMessage");
	}

	protected void onActivate(int s){
		
	}

	/**
	 * A value of 0 resumes VaultManager; any other value opens the MenuBar menu instead.
	 */
	protected void onClose(int s) {
		rootGroup.setVisible(false);
		if(s== 0)
			VaultManager.resume();
		else
		{
			Menu menuBar=Menu.getMenuResource("MenuBar");
			menuBar.open(0);
		}
	}
	public void showMenu(String message)
	{
		showMenuPage(message,true);
	}
	public void showMenuPage(String message,boolean start)
	{
		// The direction chosen here is kept and reused by show, hide, activate2, deactivate and
		// select, which all close the screen.
		if(start)
			transitionDirection=0;
		else
			transitionDirection=1;
  
		rtdMessage.setText(message);
		rtdMessage.updateBounds();
		rootGroup.refresh();
		this.message.refresh();
		this.message.setActive(true);
    
		if (!isActive())
		{
			activate(transitionDirection);
		}
		open(transitionDirection);
	}
	protected void onOpen(int s) {
		rootGroup.setVisible(true);
		// The page opens fully transparent and stays invisible until something raises its alpha.
		rootGroup.setAlpha(0);
	}

	public void show() {
		close(transitionDirection);		
	}

	public void hide() {
		close(transitionDirection);
	}

	public void activate2() {
	    close(transitionDirection);
	}

	public void deactivate() {
		close(transitionDirection);
	}

	public void select() {
	    close(transitionDirection);		
	}
}
