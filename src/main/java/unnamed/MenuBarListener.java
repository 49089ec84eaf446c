package unnamed;

/**
 * Told by the menu bar when it hands the focus to a list.
 */
public interface MenuBarListener
{
	public void onFocus(int index);
}
