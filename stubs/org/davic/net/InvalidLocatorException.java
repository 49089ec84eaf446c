/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.davic.net;

public class InvalidLocatorException extends Exception {
    public InvalidLocatorException(String s) {
        super(s);
    }
}
