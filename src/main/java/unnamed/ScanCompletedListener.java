/*
 * Logs at debug level only; a failed scan delivers a null uri, which is logged as null.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/** Logs where the media scanner put a saved image. */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("BitmapSaver", "Scanned " + path + " -> " + uri);
    }
}
