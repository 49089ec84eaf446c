/* Stand-in for the BD-Live relay library (not served anywhere): only the members the project calls. */
package net.rcdb;

public interface ClientStateChangeListener {
    void clientStateChanged(ClientStateChangeEvent event);
}
