/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.dvb.ui;

public class UnsupportedDrawingOperationException extends Exception {
    public UnsupportedDrawingOperationException(String s) {
        super(s);
    }
}
