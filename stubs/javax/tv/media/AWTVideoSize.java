/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.media;

import java.awt.Rectangle;

public class AWTVideoSize {
    private final Rectangle source;
    private final Rectangle destination;

    public AWTVideoSize(Rectangle source, Rectangle destination) {
        this.source = new Rectangle(source);
        this.destination = new Rectangle(destination);
    }

    public Rectangle getSource() {
        return new Rectangle(source);
    }

    public Rectangle getDestination() {
        return new Rectangle(destination);
    }
}
