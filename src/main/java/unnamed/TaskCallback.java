/*
 * Deprecated callback with a single run method that takes no arguments and returns nothing.
 */
package unnamed;

@Deprecated
public interface TaskCallback {
    void run();
}
