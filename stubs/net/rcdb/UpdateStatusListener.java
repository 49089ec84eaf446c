/* Stand-in for the BD-Live relay library (not served anywhere): only the members the project calls. */
package net.rcdb;

/** No caller shows a callback of it; listeners are only registered. */
public interface UpdateStatusListener {
}
