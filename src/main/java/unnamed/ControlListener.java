/*
 * Receives show, hide and navigate-by-id notifications from a control.
 */
package unnamed;

public interface ControlListener {

    public void onShow();

    public void onHide();

    public void onNavigate(String id);
}
