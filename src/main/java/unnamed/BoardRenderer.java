/*
 * Called with the board's background bitmap and its current zoom and pan. It applies the optional
 * matrix and draws the bitmap, then covers the bitmap's area with a faint pattern. The pattern's
 * spacing grows with zoom and its phase follows the pan.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;

import com.tool.doodlesdk.R;

/**
 * Draws the paper: the background bitmap, then the texture (1 dots, 2 grid, 3 lines) in board
 * space, so it zooms and pans with the strokes. A matrix, when given, moves both.
 */
public final class BoardRenderer {
    /**
     * One Paint serves every texture; its colour and style are set again on each call.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoardRenderer(int lineWidth) {
        paint.setStrokeWidth(lineWidth);
    }

    public void drawBackground(Canvas canvas, Bitmap background, float scale, float offsetX, float offsetY, int color, int texture, Matrix matrix) {
        // Restoring to this count undoes the concat, so the caller's canvas matrix is left
        // unchanged.
        int save = canvas.save();
        if (matrix != null) canvas.concat(matrix);
        canvas.drawBitmap(background, 0, 0, null);
        if (texture >= 1 && texture <= 3 && BoardController.getInstance().context != null) {
            Resources res = BoardController.getInstance().context.getResources();
            // Dark texture on light paper, light texture on dark paper.
            paint.setColor(ColorUtils.calculateLuminance(color) > 0.5 ? 0x1A000000 : 0x1AFFFFFF);
            int w = background.getWidth();
            int h = background.getHeight();
            int spacingId = texture == 1 ? R.dimen.texture_dot_spacing : texture == 2 ? R.dimen.texture_grid_spacing : R.dimen.texture_line_spacing;
            // Dimensions are in pixels and grow with zoom: a 20 px spacing at scale 1.5 draws
            // every 30 px.
            float spacing = res.getDimension(spacingId) * scale;
            // With a spacing of zero the loops below would never advance.
            if (spacing > 0f) {
                // Board x 0 sits at screen offsetX, so the first line is offsetX modulo the spacing.
                float startX = ((offsetX % spacing) + spacing) % spacing;
                // Java's % keeps the sign of the dividend, hence the second modulo: an offset of
                // -45 with spacing 30 gives -15, then 15.
                float startY = ((offsetY % spacing) + spacing) % spacing;
                if (texture == 1) {
                    paint.setStyle(Paint.Style.FILL);
                    float radius = res.getDimension(R.dimen.texture_dot_radius) * scale;
                    for (float x = startX; x < w; x += spacing) {
                        for (float y = startY; y < h; y += spacing) canvas.drawCircle(x, y, radius, paint);
                    }
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    if (texture == 2) {
                        for (float x = startX; x < w; x += spacing) canvas.drawLine(x, 0, x, h, paint);
                    }
                    // Both grid and lines need horizontal rules; only the grid adds the vertical
                    // ones above.
                    for (float y = startY; y < h; y += spacing) canvas.drawLine(0, y, w, y, paint);
                }
            }
        }
        canvas.restoreToCount(save);
    }
}
