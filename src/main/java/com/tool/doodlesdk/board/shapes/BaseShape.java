/*
 * Holds the geometry, paint and selection outline shared by board shapes. Incoming coordinates are
 * stored in a normalised space of 10000 units per axis by convertToRatioX/Y, and passed back
 * through RatioConverter before the outline is built or a shape is drawn. Only the nine-argument
 * constructor creates the paint, the selection paint and both rectangles, so the paint setters and
 * outline methods depend on it having run. Identity for equals and hashCode is shapeSequence
 * alone, and clone deep-copies the mutable paint and rectangle members.
 */
package com.tool.doodlesdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.RatioConverter;

public abstract class BaseShape implements Cloneable {

    /**
     * Pixel padding added on every side each time an outline is built; updateOuterRectangle and
     * both draw-time outline methods each add it.
     */
    public static final float OUTER_RECT_PADDING = 12f;

    protected final String TAG = this.getClass().getSimpleName();

    protected boolean isEraser;

    /**
     * Together with yOffset and scale, records the view offset and scale when the shape was made;
     * drawing rescales by newScale / scale and shifts by these offsets.
     */
    protected float xOffset = 0f;

    protected float yOffset = 0f;

    protected float scale = 1f;

    protected long shapeSequence;

    protected Paint paint;

    Paint.Style style;

    protected int paintColor = 0xFF000000;

    /**
     * Held in normalised Y units (see convertToRatioY), not pixels.
     */
    protected float paintSize;

    protected boolean pathAlreadyDraw = false;

    private boolean drawable = true;

    protected int mPointerId;

    /**
     * Start and stop are normalised when set by the nine-argument constructor or onActionMove; the
     * three-argument constructor stores the values unconverted.
     */
    public float startX;

    public float startY;

    protected float stopX;

    protected float stopY;

    protected long lastPointSequence;


    protected DashPathEffect selectDashPathEffect;

    protected Paint selectionPaint;

    /**
     * Padded bounds in reconverted coordinates, refreshed by updateOuterRectangle.
     */
    protected RectF outerRectangle;

    /**
     * Scratch rectangle reused by drawOuterRectangle, so each draw allocates no new rectangle.
     */
    protected RectF drawingRect;

    private boolean drawOutlineRect = false;

    private String toolId;

    /**
     * Starts true; the same AtomicBoolean instance is handed out by isDirty.
     */
    private AtomicBoolean dirty = new AtomicBoolean(true);

    public BaseShape(long shapeSequence) {
        this.shapeSequence = shapeSequence;
    }

    /**
     * Maps a 1920-wide coordinate onto 0..10000: for example, 960 becomes 960 * 10000 / 1920 =
     * 5000.
     */
    public float convertToRatioX(float value) {
        return (value * 10000f) / 1920f;
    }

    /**
     * Maps a 1080-high coordinate onto 0..10000: 540 becomes 5000. Paint size also uses this axis,
     * so a size of 10 is stored as about 92.6.
     */
    public float convertToRatioY(float value) {
        return (value * 10000f) / 1080f;
    }


    /**
     * Draws the dashed red box only when drawOutlineRect is set. It scales the stored outline by
     * shapeScale, subtracts the scroll, then pads again.
     */
    public void drawOuterRectangle(Canvas canvas, float shapeScale, float canvasScrollX, float canvasScrollY) {
        if (!drawOutlineRect)
            return;

        float oL = outerRectangle.left * shapeScale - canvasScrollX;
        float oT = outerRectangle.top * shapeScale - canvasScrollY;
        float oR = outerRectangle.right * shapeScale - canvasScrollX;
        float oB = outerRectangle.bottom * shapeScale - canvasScrollY;

        // For example, outline left 100, shapeScale 2 and scroll 50 give 150, and padding moves it
        // to 138.
        drawingRect.set(oL - OUTER_RECT_PADDING, oT - OUTER_RECT_PADDING, oR + OUTER_RECT_PADDING, oB + OUTER_RECT_PADDING);

        canvas.drawRect(drawingRect, selectionPaint);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BaseShape))
            return false;
        BaseShape that = (BaseShape) o;
        // Equality rests on shapeSequence alone, so a clone equals its original even after its
        // geometry changes.
        return (that != null) && (shapeSequence == that.shapeSequence);
    }

    /**
     * Returns null here, and getCachedBounds ignores its arguments and defers to this, so callers
     * must handle a null bounds.
     */
    public Rect getBounds() {
        return null;
    }

    public Rect getCachedBounds(float newXOffset, float newYOffset, float newScale) {
        return getBounds();
    }

    public Rect getCurrentPathBounds() {
        return null;
    }

    /**
     * Encodes the style as 1 for FILL and 0 for anything else, including null; setStyle(int) maps
     * 0 back to STROKE.
     */
    public int getFillStyle() {
        if (style == Paint.Style.FILL)
            return 1;
        else
            return 0;
    }

    /**
     * Moves the stored outline into screen space for a given view and returns a new RectF each
     * call. For example, with scale 1, canvasScale 2, xOffset 10 and scroll 5, startXX is 15; an
     * outline left of 100 becomes 185, and then 173 after padding.
     */
    public RectF getOuterRectangle(float canvasScrollX, float canvasScrollY, float canvasScale) {
        float endScale = canvasScale / scale;

        float startXX = xOffset * endScale - canvasScrollX;
        float startYY = yOffset * endScale - canvasScrollY;
        float sL = outerRectangle.left * endScale - startXX;
        float sT = outerRectangle.top * endScale - startYY;
        float sR = outerRectangle.right * endScale - startXX;
        float sB = outerRectangle.bottom * endScale - startYY;

        return new RectF(sL - OUTER_RECT_PADDING, sT - OUTER_RECT_PADDING, sR + OUTER_RECT_PADDING, sB + OUTER_RECT_PADDING);
    }

    /**
     * get paint color
     *
     * @return the paint color
     */
    public int getPaintColor() {
        return paintColor;
    }

    /**
     * get paint size
     *
     * @return the paint size
     */
    public float getPaintSize() {
        return paintSize;
    }

    public int getPointId() {
        return mPointerId;
    }

    public float getScale() {
        return scale;
    }

    /**
     * get shape unique id
     *
     * @return the shape unique id
     */
    public long getShapeSequence() {
        return shapeSequence;
    }

    /**
     * get start - x
     *
     * @return the start x
     */
    public float getStartX() {
        return startX;
    }

    /**
     * get start - y
     *
     * @return the start y
     */
    public float getStartY() {
        return startY;
    }

    /**
     * get stop - x
     *
     * @return the stop x
     */
    public float getStopX() {
        return stopX;
    }

    /**
     * get stop - y
     *
     * @return the stop y
     */
    public float getStopY() {
        return stopY;
    }

    public Paint.Style getStyle() {
        return style;
    }

    /**
     * Get id of tool that used to create current shape
     *
     * @return id
     */
    public String getToolId() {
        return toolId;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    @Override
    public int hashCode() {
        // Folds the sequence as Long.hashCode does, then multiplies by 31. Equal sequences
        // therefore hash alike, which keeps hashing consistent with equals.
        int result = (int) (shapeSequence ^ (shapeSequence >>> 32));
        result = 31 * result;
        return result;
    }

    /**
     * Returns the live flag, not a snapshot, so callers can test and clear it atomically, for
     * example with compareAndSet.
     */
    public AtomicBoolean isDirty() {
        return dirty;
    }

    /**
     * check if mShape is drawable or not
     *
     * @return true - drawable
     */
    public boolean isDrawable() {
        return drawable;
    }

    /**
     * True while the stop point still equals the start point, as it does right after the
     * nine-argument constructor before any move.
     */
    public boolean isEmpty() {
        return (stopY - startY == 0) && (stopX - startX == 0);
    }

    public boolean isEraser() {
        return isEraser;
    }

    public void onActionEnd(float x, float y, long pointSequence) {

    }

    /**
     * Normalises the touch point, records its sequence, then refreshes the outline. This needs
     * outerRectangle, so the shape must come from the nine-argument constructor.
     */
    public void onActionMove(float x, float y, long pointSequence) {
        stopX = convertToRatioX(x);
        stopY = convertToRatioY(y);
        lastPointSequence = pointSequence;

        updateOuterRectangle();
    }

    public abstract void onDrawWithOffset(Canvas canvas, float newXOffset, float newYOffset, float newScale);

    public void onDrawCurrentPath(Canvas canvas) {

    }

    /**
     * Both reconvert methods delegate to RatioConverter; updateOuterRectangle and EraserShape use
     * them to leave normalised space.
     */
    public float reconvertToRatioX(float value) {
        return RatioConverter.reconvertX(value);
    }

    public float reconvertToRatioY(float value) {
        return RatioConverter.reconvertY(value);
    }

    public void release() {

    }

    public void setDirty(boolean dirty) {
        this.dirty.set(dirty);
    }

    /**
     * set mShape drawable
     *
     * @param drawable the drawable flag
     */
    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
    }


    /**
     * set paint color
     *
     * @param paintColor the paint color
     */
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        paint.setColor(paintColor);
    }

    /**
     * set paint size
     *
     * @param paintSize the paint size
     */
    public void setPaintSize(int paintSize) {
        // Stores the size in normalised units, but sets the stroke from the raw argument times
        // scale.
        this.paintSize = convertToRatioY(paintSize);
        paint.setStrokeWidth(paintSize * scale);
    }

    public void setPointerId(int pointerId) {
        mPointerId = pointerId;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * set shape unique id
     *
     * @param shapeSequence the shape unique id
     */
    public void setShapeSequence(long shapeSequence) {
        this.shapeSequence = shapeSequence;
    }

    /**
     * Maps 0 to STROKE and any other value to FILL, then applies the style to paint, so paint must
     * already exist.
     */
    public void setStyle(int mShapeFillStyle) {
        if (mShapeFillStyle == 0) {
            style = Paint.Style.STROKE;
        } else {
            style = Paint.Style.FILL;
        }
        paint.setStyle(style);
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
        paint.setStyle(style);
    }

    public void setToolId(String newToolId) {
        this.toolId = newToolId;
    }

    @Override
    public String toString() {
        return "BaseShape{" +
                "shapeSequence=" + shapeSequence +
                ", drawable=" + drawable +
                '}';
    }

    /**
     * Orders start and stop on each axis so the rectangle is well formed whichever way the drag
     * went. It then reconverts each edge out of normalised space and pads it by
     * OUTER_RECT_PADDING.
     */
    public void updateOuterRectangle() {
        float left = startX < stopX ? startX : stopX;
        left = reconvertToRatioX(left);

        float right = startX < stopX ? stopX : startX;
        right = reconvertToRatioX(right);

        float top = startY < stopY ? startY : stopY;
        top = reconvertToRatioY(top);

        float bottom = startY < stopY ? stopY : startY;
        bottom = reconvertToRatioY(bottom);

        outerRectangle.set(left - OUTER_RECT_PADDING, top - OUTER_RECT_PADDING,
                right + OUTER_RECT_PADDING, bottom + OUTER_RECT_PADDING);
    }

    /**
     * Starts with a shallow super.clone, then replaces the paints, rectangles and dirty flag with
     * new instances so the copy changes independently. selectDashPathEffect and toolId stay shared
     * references.
     */
    @Override
    public BaseShape clone() throws CloneNotSupportedException {
        BaseShape copy = (BaseShape) super.clone();
        if (paint != null)
            copy.paint = new Paint(paint);
        if (selectionPaint != null)
            copy.selectionPaint = new Paint(selectionPaint);
        if (outerRectangle != null)
            copy.outerRectangle = new RectF(outerRectangle);
        if (drawingRect != null)
            copy.drawingRect = new RectF(drawingRect);
        copy.dirty = new AtomicBoolean(dirty.get());
        return copy;
    }



    /**
     * Stores the start point unconverted and leaves paint and both rectangles null, so the paint
     * setters and outline methods cannot be used on such a shape.
     */
    public BaseShape(long shapeSequence, float startX, float startY) {
        this.shapeSequence = shapeSequence;

        this.startX = startX;
        this.startY = startY;
    }

    /**
     * Delegates with zero offsets, scale 1 and pointer 0.
     */
    public BaseShape(@NonNull long shapeSequence, @NonNull float startX, @NonNull float startY, @NonNull int paintColor, @NonNull float paintSize) {
        this(shapeSequence, startX, 0, startY, 0, paintColor, paintSize, 1f, 0);
    }

    /**
     * Main constructor: normalises the start point and size, then builds the drawing paint, the
     * selection paint and the outline rectangles.
     */
    public BaseShape(@NonNull long shapeSequence, @NonNull float startX, float xOffset, @NonNull float startY, float yOffset, @NonNull int paintColor, @NonNull float paintSize, @NonNull float scale, int pointId) {
        this.shapeSequence = shapeSequence;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.scale = scale;
        this.paintColor = paintColor;
        this.paintSize = convertToRatioY(paintSize);
        this.mPointerId = pointId;

        // Stop begins equal to start, so isEmpty stays true until the first move.
        this.startX = convertToRatioX(startX);
        this.startY = convertToRatioY(startY);
        this.stopX = convertToRatioX(startX);
        this.stopY = convertToRatioY(startY);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.paintColor);
        // Stroke width in pixels is the reconverted stored size times scale.
        paint.setStrokeWidth(reconvertToRatioY(this.paintSize) * scale);
        paint.setFilterBitmap(true);

        // Dash pattern of 10 on and 4 off, repeated, with no phase shift.
        selectDashPathEffect = new DashPathEffect(new float[]{10, 4, 10, 4}, 0);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(0xFFFF0000);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3);
        selectionPaint.setPathEffect(selectDashPathEffect);

        // Both rectangles start as a point at the raw start coordinates until updateOuterRectangle
        // first runs.
        outerRectangle = new RectF(startX, startY, startX, startY);
        drawingRect = new RectF(startX, startY, startX, startY);
    }
}
