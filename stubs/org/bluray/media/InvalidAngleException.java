/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.media;

public class InvalidAngleException extends Exception {
    public InvalidAngleException(String s) {
        super(s);
    }
}
