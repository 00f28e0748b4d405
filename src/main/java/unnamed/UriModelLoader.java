/*
 * Gives InputStreams for media-store URIs through a thumbnail fetcher and declines other requests.
 * UriFactory builds a new loader on each build call. buildLoadData returns null when the requested
 * size does not qualify, and MultiModelLoader.buildLoadData skips such a null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class UriModelLoader implements ModelLoader {
    public final Context context;

    public static final class UriFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public final ModelLoader<Uri, InputStream> build(ModelRequest modelRequest) {
            return new UriModelLoader(this.context);
        }
    }

    public UriModelLoader(Context context) {
        // Only the application context is kept, so the loader does not hold on to an Activity or
        // other short-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        Uri uri = (Uri) obj;
        // A media-store URI with a path segment exactly equal to "video" is refused, so video
        // items do not reach the thumbnail path.
        return MediaUriHelper.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int i, int i2, @NonNull Options options) {
        Uri uri = (Uri) obj;
        ModelLoader.LoadData loadData;
        // Only small target sizes are served from thumbnails
        if (i != Integer.MIN_VALUE && i2 != Integer.MIN_VALUE && i <= 512 && i2 <= 384) {
            ModelKey key = new ModelKey(uri);
            Object projection = ((ThumbnailFetcher.Query) null).projection;
            Context context = this.context;
            ContentResolver contentResolver = context.getContentResolver();
            ThumbnailFetcher fetcher = ThumbnailFetcher.build(context, uri, new ThumbnailFetcher.Query(contentResolver));
            loadData = new ModelLoader.LoadData<>(key, fetcher);
        } else {
            loadData = null;
        }
        return loadData;
    }
}
