/*
 * Collects export options as mutable public fields with defaults, so a caller sets only what
 * differs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * What BoardBitmapRenderer should draw and BitmapSaver should write: crop, size limits, pixel
 * format, background and file format.
 */
public final class BitmapRequest {
    public enum CropMode { CONTENT, FIXED_SIZE, THUMBNAIL_ADAPTIVE, SMART_CROP }

    public enum ExportType { IMAGE, SIGNATURE }

    public CropMode cropMode = CropMode.CONTENT;
    public ExportType exportType = ExportType.IMAGE;
    /** Board units kept around the content on every side. */
    public int padding = 48;
    public float scale = 1f;
    public boolean unlimitedSize;
    /**
     * These limits apply unless unlimitedSize is set; at ARGB_8888, 4 bytes a pixel, a 4096 × 4096
     * bitmap needs 64 MiB.
     */
    public int maxWidth = 4096;
    public int maxHeight = 4096;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /** Used when the board's own background is not (transparent export, signature). */
    public int backgroundColor = Color.TRANSPARENT;
    public boolean useBoardBackground = true;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    /**
     * Quality runs from 0 to 100; PNG is lossless and ignores it.
     */
    public int quality = 100;
}
