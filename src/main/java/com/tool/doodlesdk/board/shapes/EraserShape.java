/*
 * Draws an eraser bitmap centred on the latest touch point using white fill paint. Width comes
 * from the constructor or updateSize. Height is twice the width until a bitmap is set, then it
 * follows the bitmap's aspect ratio. Nothing is drawn while no bitmap is set or the bitmap is
 * recycled.
 */
package com.tool.doodlesdk.board.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class EraserShape extends BaseShape {

    private float eraserWidth;
    private float eraserHeight;

    private Bitmap mBitmapEraser;
    private RectF mRect = new RectF();

    public EraserShape(long shapeSequence, float startX, float xOffset, @NonNull float startY, float yOffset, @NonNull int paintColor, @NonNull float paintSize, @NonNull float scale, float eraserWidth) {
        // default shape color of ErasedRect will be white color
        super(shapeSequence, startX, xOffset, startY, yOffset, paintColor, paintSize, scale, 0);


        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        this.eraserWidth = eraserWidth;
        eraserHeight = eraserWidth * 2;
    }

    /**
     * For example, a bitmap 100 wide and 50 high gives a ratio of 0.5, so a width of 40 yields a
     * height of 20. Without a usable bitmap, the height keeps its previous value.
     */
    private void updateEraserHeightFromBitmap() {
        if (mBitmapEraser != null && !mBitmapEraser.isRecycled()) {
            float ratio = (float) mBitmapEraser.getHeight() / mBitmapEraser.getWidth();
            eraserHeight = eraserWidth * ratio;
        }
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float newXOffset, float newYOffset, float newScale) {
        // Brings the stop point to screen space: it reconverts, rescales by newScale / scale, then
        // subtracts the offset shifted by the view offset.
        float diffScale = newScale / scale;

        float xxOffset = xOffset * diffScale - newXOffset;
        float yyOffset = yOffset * diffScale - newYOffset;
        float stopXX = reconvertToRatioX(stopX) * diffScale - xxOffset;
        float stopYY = reconvertToRatioY(stopY) * diffScale - yyOffset;

        // Centres the rectangle on the stop point. For example, width 40, height 80 and stop (200,
        // 300) give left 180, top 260, right 220 and bottom 340.
        float wHalf = eraserWidth / 2f;
        float hHalf = eraserHeight / 2f;

        mRect.left = stopXX - wHalf;
        mRect.top = stopYY - hHalf;

        mRect.right = wHalf + stopXX;
        mRect.bottom = hHalf + stopYY;

        if (mBitmapEraser != null && !mBitmapEraser.isRecycled()) {
            canvas.drawBitmap(mBitmapEraser, null, mRect, paint);
        }
    }

    public void setEraserBitmap(Bitmap bitmap) {
        this.mBitmapEraser = bitmap;
        updateEraserHeightFromBitmap();
    }

    /**
     * Recomputes the height after a width change so the bitmap's aspect ratio is kept.
     */
    public void updateSize(float newSize) {
        eraserWidth = newSize;
        updateEraserHeightFromBitmap();
    }

}
