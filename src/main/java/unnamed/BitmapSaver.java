/*
 * Writes a bitmap into the app's doodle image directory, with the file extension chosen by the
 * requested compression format. It then asks the media scanner to index the file and returns its
 * path. If writing fails, it returns an empty string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
  public static String saveBitmap(Context ctx, Bitmap bmp, BitmapRequest request, String filename) {
    // Only JPEG gets ".jpg". Every other format is saved with the ".png" extension.
    final boolean isJpeg = request.format == Bitmap.CompressFormat.JPEG;
    final String extension = isJpeg ? ".jpg" : ".png";
    final String savePath = StorageDirs.getDirectory(ctx, "cctool/doodleImage") + File.separator + filename + extension;
    final File file = new File(savePath);
    try (
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos, 8192)
    ) {

      // Flushing pushes the buffered bytes into the file before the scanner is asked to read it.
      // Try-with-resources closes both streams afterwards.
      bmp.compress(request.format, request.quality, bos);
      bos.flush();

      MediaScannerConnection.scanFile(
              ctx,
              new String[]{savePath},
              null,
              new ScanCompletedListener()
      );

      String.format("Saved legacy image: %s", savePath);
      return savePath;
    } catch (IOException e) {
      // An IOException gives an empty string instead of a path, so callers must check for that
      // result.
      return "";
    }
  }

}
