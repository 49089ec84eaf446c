package unnamed;

/**
 * Listener that ServiceSelector keeps; it declares no callbacks.
 */
public interface ServiceListener
{
}
