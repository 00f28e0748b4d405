/*
 * Supplies DiskCacheFactory with a Context and the fixed name of the image disk cache directory.
 */
package unnamed;

import android.content.Context;

public final class DiskCacheNameProvider implements DiskCacheFactory.DirectoryProvider {
    public final String diskCacheName;
    public final Context context;

    public DiskCacheNameProvider(Context context) {
        this.context = context;
        this.diskCacheName = "image_manager_disk_cache";
    }
}
