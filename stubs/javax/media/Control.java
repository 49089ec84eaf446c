/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.media;

public interface Control {
}
