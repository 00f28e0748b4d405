/*
 * Adapts string models to a loader that works on Uri values. Each nested factory asks its
 * ModelRequest for a Uri loader of one data type (AssetFileDescriptor, ParcelFileDescriptor or
 * InputStream) and wraps it. buildLoadData turns the string into a Uri and passes it, with size
 * and options, to that loader, so the result is whatever LoadData the Uri loader gives. canHandle
 * accepts every string, so rejection happens only when buildLoadData returns null.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

public final class DataFetcherFactory<Data> implements ModelLoader {
    /**
     * Uri loader that receives every converted string; it decides the data produced and whether a
     * given Uri is accepted.
     */
    public final ModelLoader<Uri, Data> delegate;

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public final ModelLoader<String, AssetFileDescriptor> resolve(@NonNull ModelRequest multiClassKey) {
            return new DataFetcherFactory<>(multiClassKey.build(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static final class ParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        @NonNull
        public final ModelLoader<String, ParcelFileDescriptor> resolve(@NonNull ModelRequest multiClassKey) {
            return new DataFetcherFactory<>(multiClassKey.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public static final class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        @NonNull
        public final ModelLoader<String, InputStream> resolve(@NonNull ModelRequest multiClassKey) {
            return new DataFetcherFactory<>(multiClassKey.build(Uri.class, InputStream.class));
        }
    }

    public DataFetcherFactory(ModelLoader<Uri, Data> modelLoader) {
        this.delegate = modelLoader;
    }

    @Override
    public final boolean canHandle(@NonNull Object obj) {
        String str = (String) obj;
        // The cast throws ClassCastException for a non-String model. Any string passes here,
        // including an empty one, which buildLoadData later rejects by returning null.
        return true;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull LoadOptions options) {
        LoadData loadData;
        String str = (String) obj;
        Uri uri = null;
        boolean isEmpty = TextUtils.isEmpty(str);
        ModelLoader<Uri, Data> modelLoader = this.delegate;
        if (!isEmpty) {
            if (str.charAt(0) == '/') {
                uri = Uri.fromFile(new File(str));
            } else {
                uri = Uri.parse(str);
                // A string like "images/a.png" parses to a Uri with no scheme, so it is treated as
                // a file path instead of being passed on as a schemeless Uri.
                if (uri.getScheme() == null) {
                    uri = Uri.fromFile(new File(str));
                }
            }
        }
        // Null means the string was empty or the wrapped loader declined the Uri; callers must
        // treat null as "cannot load this model".
        if (uri != null && modelLoader.canHandle(uri)) {
            loadData = modelLoader.buildLoadData(uri, width, height, options);
        } else {
            loadData = null;
        }
        return loadData;
    }
}
