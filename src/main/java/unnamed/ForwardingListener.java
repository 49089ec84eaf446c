/*
 * Keeps a BaseXlet reference as a ServiceListener; the second constructor ignores its extra
 * argument.
 */
package unnamed;

class ForwardingListener implements ServiceListener {

    final BaseXlet xlet;

    private ForwardingListener(BaseXlet xlet) {
        this.xlet = xlet;
    }

    ForwardingListener(BaseXlet xlet, ForwardingListener ignored) {
        this(xlet);
    }
}
