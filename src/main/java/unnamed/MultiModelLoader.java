/*
 * Combines several model loaders behind one. buildLoadData gathers a fetcher from every loader
 * that handles the model and wraps them in a MultiFetcher. The MultiFetcher tries those fetchers
 * one at a time, passing itself as their callback. A null result or a failure moves it to the next
 * fetcher, and only after the last one fails does it report a FetchException with the collected
 * exceptions. The exception list comes from a pool in loadData and goes back to it in cleanup, so
 * loadData must run before any failure is reported.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
    public final List<ModelLoader<Model, Data>> modelLoaders;
    public final Pools.Pool<List<Throwable>> pool;

    public static final class MultiFetcher<Data> implements Fetcher<Data>, Fetcher.Callback<Data> {
        public Fetcher.Callback<? super Data> callback;
        /**
         * Position of the fetcher now running; it only grows, from 0 up to fetchers.size() - 1.
         */
        public int currentIndex;
        @Nullable
        public List<Throwable> exceptions;
        public final Pools.Pool<List<Throwable>> exceptionPool;
        public final List<Fetcher<Data>> fetchers;
        public LoadPriority priority;

        public MultiFetcher(@NonNull ArrayList arrayList, @NonNull Pools.Pool pool) {
            this.exceptionPool = pool;
            if (arrayList.isEmpty()) {
                // Rejecting an empty list lets getDataClass and getDataSource read index 0 without
                // a check.
                throw new IllegalArgumentException("Must not be empty.");
            }
            this.fetchers = arrayList;
            this.currentIndex = 0;
        }

        @Override
        @NonNull
        public final Class<Data> getDataClass() {
            // Taken from the first fetcher, so all fetchers are expected to produce the same data
            // class.
            return this.fetchers.get(0).getDataClass();
        }

        @Override
        public final void cleanup() {
            List<Throwable> list = this.exceptions;
            if (list != null) {
                // The list goes back to the pool and the field is nulled, so a second cleanup does
                // not release it twice.
                this.exceptionPool.release(list);
            }
            this.exceptions = null;
            Iterator it = this.fetchers.iterator();
            while (it.hasNext()) {
                ((Fetcher) it.next()).cleanup();
            }
        }

        @Override
        public final void onDataReady(@Nullable Data obj) {
            // A null result counts as a miss rather than a success, and the next fetcher is tried.
            if (obj != null) {
                this.callback.onDataReady(obj);
            } else {
                startNextOrFail();
            }
        }

        @Override
        public final void cancel() {
            // Cancels every fetcher, not just the current one, since any of them may have been
            // started.
            Iterator it = this.fetchers.iterator();
            while (it.hasNext()) {
                ((Fetcher) it.next()).cancel();
            }
        }

        @Override
        @NonNull
        public final DataOrigin getDataSource() {
            return this.fetchers.get(0).getDataSource();
        }

        @Override
        public final void loadData(@NonNull LoadPriority priority, @NonNull Fetcher.Callback<? super Data> callback) {
            // Priority and callback are stored so that startNextOrFail can reissue the load on the
            // next fetcher.
            this.priority = priority;
            this.callback = callback;
            this.exceptions = this.exceptionPool.acquire();
            // This object, not the caller's callback, is passed in, so results come back through
            // onDataReady and onLoadFailed first.
            this.fetchers.get(this.currentIndex).loadData(priority, this);
        }

        @Override
        public final void onLoadFailed(@NonNull Exception exc) {
            List<Throwable> list = this.exceptions;
            Checks.checkNotNull(list);
            list.add(exc);
            startNextOrFail();
        }

        public final void startNextOrFail() {
            // With three fetchers, failures move the index 0 to 1 to 2; a failure at index 2 (size
            // - 1) reports the overall failure.
            if (this.currentIndex < this.fetchers.size() - 1) {
                this.currentIndex++;
                loadData(this.priority, this.callback);
            } else {
                Checks.checkNotNull(this.exceptions);
                // A copy of the exceptions goes into the FetchException, so releasing the pooled
                // list in cleanup does not clear it.
                this.callback.onLoadFailed(new FetchException("Fetch failed", new ArrayList(this.exceptions)));
            }
        }
    }

    public MultiModelLoader(@NonNull ArrayList arrayList, @NonNull Pools.Pool pool) {
        this.modelLoaders = arrayList;
        this.pool = pool;
    }

    @Override
    public final ModelLoader.LoadData<Data> buildLoadData(@NonNull Model obj, int i, int i2, @NonNull Options options) {
        ModelLoader.LoadData loadData;
        int size = this.modelLoaders.size();
        ArrayList arrayList = new ArrayList<>(size);
        CacheKey sourceKey = null;
        for (int i3 = 0; i3 < size; i3++) {
            ModelLoader<Model, Data> modelLoader = this.modelLoaders.get(i3);
            // Loaders that do not handle the model, or that return null, add nothing.
            if (modelLoader.handles(obj) && (loadData = modelLoader.buildLoadData(obj, i, i2, options)) != null) {
                arrayList.add(loadData.fetcher);
                // The key is overwritten on each hit, so it comes from the last loader that
                // produced data; with hits from A then B, B's key is used and the fetchers are [A,
                // B].
                sourceKey = loadData.sourceKey;
            }
        }
        // Null when no loader produced data, so the caller gets no load rather than an empty
        // MultiFetcher.
        if (!arrayList.isEmpty() && sourceKey != null) {
            return new ModelLoader.LoadData<>(sourceKey, new MultiFetcher(arrayList, this.pool));
        }
        return null;
    }

    @Override
    public final boolean handles(@NonNull Model obj) {
        // True as soon as any one loader handles the model.
        Iterator it = this.modelLoaders.iterator();
        while (it.hasNext()) {
            if (((ModelLoader) it.next()).handles(obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return "MultiModelLoader{modelLoaders=" + Arrays.toString(this.modelLoaders.toArray()) + '}';
    }
}
