/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.xlet;

public interface XletContext {
    String ARGS = "javax.tv.xlet.args";

    void notifyDestroyed();

    Object getXletProperty(String key);
}
