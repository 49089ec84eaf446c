package unnamed;

import java.io.File;

/**
 * A menu that plays open and close animations loaded from its XML file.
 *
 */
public class AnimatedMenu extends Menu {
	protected Animation animOpen;
	protected Animation animClose;
	protected ItemGroup grpRoot;
	public AnimatedMenu(String s){
		super(s);
		// For s = "MenuHelp" this loads MENU/MenuHelp.xml. Its resources are then found as
		// MenuHelpanimOpen, MenuHelpanimClose and MenuHelpgrpRoot.
		String filename = Environment.getJarRoot()+ File.separator;
		filename = filename + "MENU";
		filename = filename + File.separator;
		filename = filename + s;
		filename = filename + ".xml";
		GuiResourceBuilder.getInstance().buildWithPrefix(filename, s);

		animOpen = (Animation)Resource.getResource(s+"animOpen");
		animClose = (Animation)Resource.getResource(s+"animClose");
		grpRoot=(ItemGroup)Resource.getResource(s+"grpRoot");
	}

	protected void onActivate(int effect) {
	}

	/**
	 * Closing any other menu opens MenuHelp. Closing MenuHelp reopens featureDisplay, and
	 * activates MenuBar when MenuHelp was the active menu.
	 */
	protected void onClose(int effect) {
		animClose.run();
		grpRoot.setVisible(false);
		//If this is not the help menu, open the help menu
		if (!getResourceId().equals("MenuHelp")) {
			Menu mnuVault = Menu.getMenuResource("MenuHelp");
			mnuVault.open(0);
		} else {
			//Reopen the feature display; if this is the active menu, activate the menu bar
			Menu.getMenuResource("featureDisplay").open(1);
			if (Menu.getActiveMenu() == this){
				Menu.getMenuResource("MenuBar").activate(2);
			}
		}
	}

	protected void onOpen(int effect) {
		grpRoot.setVisible(true);
		// Alpha is set to 0 before animOpen runs, so the group starts fully transparent.
		grpRoot.setAlpha(0.0f);
		animOpen.run();
	}

	/**
	 * show, hide, activate, deactivate and select all close the menu.
	 */
	public void show(){
		close(0);
	}

	public void hide(){
		close(0);
	}

	public void activate(){
		close(0);
	}

	public void deactivate(){
		close(0);
	}
	public void select(){
		close(0);
	}
}
