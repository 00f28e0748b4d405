/*
 * Callback interface for start, stop and destroy notifications, none of which take arguments.
 */
package unnamed;

public interface LifecycleListener
{
    void onStart();
    void onStop();
    void onDestroy();
}
