/*
 * Sends lifecycle events to registered callbacks and remembers the last state, so a callback added
 * late is brought up to date at once. Each event sets its flag first and then calls every
 * listener, iterating the result of CollectionUtils.snapshot rather than the live set.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerManager implements LifecycleListener {

    /**
     * The set is backed by a WeakHashMap, so registering here does not keep a listener reachable;
     * a listener held nowhere else can drop out without removeListener.
     */
    public final Set<LifecycleCallbacks> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean isDestroyed;
    public boolean isStarted;

    public final void removeListener(@NonNull LifecycleCallbacks lifecycleCallbacks) {
        this.listeners.remove(lifecycleCallbacks);
    }

    /**
     * A new listener gets exactly one catch-up call. Destroyed wins over started, and a listener
     * added before any event gets onStop.
     */
    public final void addListener(@NonNull LifecycleCallbacks lifecycleCallbacks) {
        this.listeners.add(lifecycleCallbacks);
        if (this.isDestroyed) {
            lifecycleCallbacks.onDestroy();
        } else if (this.isStarted) {
            lifecycleCallbacks.onStart();
        } else {
            lifecycleCallbacks.onStop();
        }
    }

    public final void onDestroy() {
        // Nothing resets isDestroyed, so every later addListener gets onDestroy whatever start or
        // stop events follow.
        this.isDestroyed = true;
        Iterator iterator = CollectionUtils.snapshot(this.listeners).iterator();
        while (iterator.hasNext()) {
            ((LifecycleCallbacks) iterator.next()).onDestroy();
        }
    }

    public final void onStart() {
        this.isStarted = true;
        Iterator iterator = CollectionUtils.snapshot(this.listeners).iterator();
        while (iterator.hasNext()) {
            ((LifecycleCallbacks) iterator.next()).onStart();
        }
    }

    public final void onStop() {
        this.isStarted = false;
        Iterator iterator = CollectionUtils.snapshot(this.listeners).iterator();
        while (iterator.hasNext()) {
            ((LifecycleCallbacks) iterator.next()).onStop();
        }
    }
}
