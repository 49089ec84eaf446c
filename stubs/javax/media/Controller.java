/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.media;

public interface Controller extends Clock {
    int Unrealized = 100;
    int Prefetching = 400;
    int Prefetched = 500;
    int Started = 600;

    int getState();

    Control getControl(String forName);

    void deallocate();

    void close();

    void addControllerListener(ControllerListener listener);

    void removeControllerListener(ControllerListener listener);
}
