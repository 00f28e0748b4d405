/*
 * Bounded cache that charges each entry by its PooledResource size and, on eviction, passes the
 * resource to the listener's recycler.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SizedCache extends BoundedCache implements ResourceCache {
    public ResourceCache.RemovalListener listener;

    public SizedCache(long maxSize) {
        super(maxSize);
    }

    @Override
    public final int getSize(@Nullable Object obj) {
        PooledResource resource = (PooledResource) obj;
        if (resource == null) {
            // A null value still costs 1, so it takes up part of the size budget.
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public final void onItemEvicted(@NonNull Object obj, @Nullable Object obj2) {
        CacheKey key = (CacheKey) obj;
        PooledResource resource = (PooledResource) obj2;
        ResourceCache.RemovalListener removalListener = this.listener;
        // With no listener or no value there is nothing to recycle.
        if (removalListener == null || resource == null) {
            return;
        }
        // The listener must be a ResourceEngine; any other type throws ClassCastException here.
        ResourceEngine engine = (ResourceEngine) removalListener;
        CollectionUtils.assertMainThread();
        RecycleQueue recycler = engine.recycler;
        CollectionUtils.assertMainThread();
        // Recycling while already recycling is deferred to the handler
        if (recycler.isRecycling) {
            recycler.handler.obtainMessage(1, resource).sendToTarget();
        } else {
            // The flag stays set during recycle(), so an eviction that recycle() causes is queued
            // rather than run nested.
            recycler.isRecycling = true;
            resource.recycle();
            recycler.isRecycling = false;
        }
    }
}
