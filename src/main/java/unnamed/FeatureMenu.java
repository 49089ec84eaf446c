package unnamed;

/**
 * The frame the video plays in, with its knockout item "Ko". It opens and closes like the other
 * animated menus; while it has the focus, any key hands the focus back to the menu bar and the
 * frame stays open.
 */
public class FeatureMenu extends AnimatedMenu {
	public FeatureMenu(String s) {
		super(s);
	}

	private void returnFocus() {
		Menu.getMenuResource("MenuBar").activate(0);
	}

	public void show() {
		returnFocus();
	}

	public void hide() {
		returnFocus();
	}

	public void activate() {
		returnFocus();
	}

	public void deactivate() {
		returnFocus();
	}

	public void select() {
		returnFocus();
	}
}
