/*
 * Declares a lifecycle listener type that nests an empty Marker interface.
 */
package unnamed;

public interface ExtendedMarker extends LifecycleListener {
    interface Marker {
    }
}
