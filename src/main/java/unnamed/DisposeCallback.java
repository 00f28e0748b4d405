package unnamed;

/**
 * Disposing removes the task from the host handler's queue, so a post of that runnable that has
 * not yet run is dropped.
 */
public final class DisposeCallback implements Disposable2 {
    public final CallbackHost host;
    public final Runnable task;

    public DisposeCallback(CallbackHost callbackHost, Runnable runnable) {
        this.host = callbackHost;
        this.task = runnable;
    }

    @Override
    public final void dispose() {
        this.host.handler.removeCallbacks(this.task);
    }
}
