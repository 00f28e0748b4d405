/*
 * A freehand stroke shape that turns a stream of touch samples into one smoothed Android path and
 * draws it under a changing canvas transform. Each accepted sample from onActionMove is stored as
 * a Point in ratio coordinates, added to the live path as a midpoint-smoothed cubic segment, and
 * used to grow the selection rectangle. onDrawCurrentPath paints only the newest segment onto a
 * cache canvas. onDrawWithOffset either rebuilds the whole path from the stored points or redraws
 * the existing one under the given offset and scale. Bounds are cached twice: stroke bounds in
 * shape space, then their projection for a given scale and offset. strokeLock guards all of this
 * shared state.
 */
package com.tool.doodlesdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;
import java.util.List;

public class Path extends BaseShape {
    /**
     * Reused by getCurrentPathBounds to hold the rectangle of the newest segment; callers receive
     * a copy.
     */
    private Rect mBoundRect;
    /**
     * The whole stroke; each segment built in mCurrentPath is appended here.
     */
    private android.graphics.Path path;
    /**
     * Holds only the latest smoothed segment and is reset on every strokeCubicTo call.
     */
    private android.graphics.Path mCurrentPath;
    private final RectF reusableBounds = new RectF();
    private final Object strokeLock = new Object();
    /**
     * Samples in ratio coordinates, in arrival order; onDrawWithOffset replays them to rebuild
     * path.
     */
    private final List<Point> points = new LinkedList<>();
    private final List<Point> tempPoints = new LinkedList<>();

    /**
     * Transform from the most recent draw; getBounds projects the cached bounds with these values.
     */
    protected float lastScale = 1f;
    protected float lastXOffset = 0f;
    protected float lastYOffset = 0f;

    /**
     * Path bounds widened by the stroke margin; valid only while strokeBoundsDirty is false.
     */
    private final RectF cachedStrokeBounds = new RectF();
    private boolean strokeBoundsDirty = true;

    /**
     * cachedStrokeBounds projected with cachedViewportScale and the two cached offsets, which
     * start as NaN.
     */
    private final android.graphics.Rect cachedViewportBounds = new android.graphics.Rect();
    private boolean viewportBoundsDirty = true;
    private float cachedViewportScale = Float.NaN;
    private float cachedViewportOffsetX = Float.NaN;
    private float cachedViewportOffsetY = Float.NaN;

    /**
     * Smoothing state: the previous raw sample, and the midpoint where the last segment ended.
     */
    private float mPreviousX;
    private float mPreviousY;
    private float mLastEndX;
    private float mLastEndY;
    private int mOriginalPaintSize;

    /**
     * Recomputes the padded stroke bounds only when a move or an end marks them dirty. The margin
     * is the paint size plus one, truncated: a paint size of 6 pads every side by 7. The caller
     * must hold strokeLock.
     */
    private RectF ensureStrokeBoundsLocked() {
        if (!strokeBoundsDirty) {
            return cachedStrokeBounds;
        }
        RectF bounds = reusableBounds;
        path.computeBounds(bounds, false);
        int margin = (int) (mOriginalPaintSize + 1.0f);
        cachedStrokeBounds.set(
                bounds.left - margin,
                bounds.top - margin,
                bounds.right + margin,
                bounds.bottom + margin
        );
        strokeBoundsDirty = false;
        // The viewport rectangle is derived from these bounds, so it must be projected again.
        viewportBoundsDirty = true;
        return cachedStrokeBounds;
    }

    /**
     * Adds a segment from the last midpoint to the midpoint between the previous sample and (x,
     * y), with the previous sample as a control point, so corners become curves. Example: last end
     * (0,0), previous (10,0), new (10,10) gives a curve bent toward (10,0) that ends at (10,5).
     * The newest sample is reached only when the next sample arrives.
     */
    private void strokeCubicTo(float x, float y) {
        float midX = (mPreviousX + x)/2;
        float midY = (mPreviousY + y)/2;

        mCurrentPath.reset();

        mCurrentPath.moveTo(mLastEndX, mLastEndY);
        mCurrentPath.cubicTo(mLastEndX, mLastEndY, mPreviousX, mPreviousY, midX, midY);

        path.addPath(mCurrentPath);

        mPreviousX = x;
        mPreviousY = y;
        mLastEndX = midX;
        mLastEndY = midY;
    }

    /**
     * Maps shape-space bounds into the viewport the same way onDrawWithOffset transforms the
     * canvas. Example: this.scale 1, this.xOffset 0, scale 2, xOffset 10 give scaleFactor 2 and
     * viewportX -10, so left becomes bounds.left * 2 + 10.
     */
    private void updateViewportBoundsLocked(RectF bounds, float scale, float xOffset, float yOffset) {
        float scaleRatio = scale <= 0f ? 1f : scale;
        float scaleFactor = scaleRatio / this.scale;
        float viewportX = this.xOffset * scaleFactor - xOffset;
        float viewportY = this.yOffset * scaleFactor - yOffset;

        int left = Math.round(bounds.left * scaleFactor - viewportX);
        int top = Math.round(bounds.top * scaleFactor - viewportY);
        int right = Math.round(bounds.right * scaleFactor - viewportX);
        int bottom = Math.round(bounds.bottom * scaleFactor - viewportY);
        cachedViewportBounds.set(left, top, right, bottom);
        cachedViewportScale = scale;
        cachedViewportOffsetX = xOffset;
        cachedViewportOffsetY = yOffset;
        viewportBoundsDirty = false;
    }
    public Path(long shapeSequence, float startX, float endX, float startY, float endY, int paintColor, int paintSize, float canvasScale, int sharpVersion) {
        this(shapeSequence, startX, endX, startY, endY, paintColor, paintSize, canvasScale, false, sharpVersion);
    }

    public Path(long shapeSequence, float startX, float endX, float startY, float endY, int paintColor, int paintSize, float canvasScale, boolean isEraser, int sharpVersion) {
        super(shapeSequence, startX, endX, startY, endY, paintColor, paintSize, canvasScale, sharpVersion);
        // Starts with the creation transform so getBounds has values before the first draw.
        this.lastScale = canvasScale;
        lastXOffset = xOffset;
        lastYOffset = yOffset;
        mBoundRect = new Rect();

        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(80));

        this.isEraser = isEraser;
        if (isEraser) {
            // An eraser clears pixels and takes its width straight from paintSize; a normal stroke
            // replaces pixels with the paint.
            paint.setStrokeWidth(reconvertToRatioY(this.paintSize));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        points.add(new Point(shapeSequence, this.startX, this.startY));
        strokeBoundsDirty = true;
        viewportBoundsDirty = true;
        path = new android.graphics.Path();
        path.reset();
        // The live path starts at the start position, and the smoothing state below starts there
        // too, so the first segment begins at that point.
        path.moveTo(startX, startY);

        mCurrentPath = new android.graphics.Path();

        mPreviousX = startX;
        mPreviousY = startY;
        mLastEndX = startX;
        mLastEndY = startY;
        mOriginalPaintSize = paintSize;
    }

    @Override
    public Rect getBounds() {
        return getCachedBounds(lastScale, lastXOffset, lastYOffset);
    }

    @Override
    public Rect getCachedBounds(float scale, float xOffset, float yOffset) {
        synchronized (strokeLock) {
            RectF bounds = ensureStrokeBoundsLocked();
            // The cached transform starts as NaN, and Float.compare treats NaN as different from
            // any real value, so the first call always projects.
            boolean needsViewportRefresh = viewportBoundsDirty
                    || Float.compare(cachedViewportScale, scale) != 0
                    || Float.compare(cachedViewportOffsetX, xOffset) != 0
                    || Float.compare(cachedViewportOffsetY, yOffset) != 0;
            if (needsViewportRefresh) {
                updateViewportBoundsLocked(bounds, scale, xOffset, yOffset);
            }
            // Returns a copy so callers cannot change the cache.
            return new Rect(cachedViewportBounds);
        }
    }

    @Override
    public Rect getCurrentPathBounds() {
        synchronized (strokeLock) {
            RectF bounds = reusableBounds;
            // Measures only the newest segment, padded like the stroke bounds, which gives the
            // area that changed in the last move.
            mCurrentPath.computeBounds(bounds, false);
            int margin = (int) (mOriginalPaintSize + 1f);
            mBoundRect.set(
                    (int) (bounds.left - margin),
                    (int) (bounds.top - margin),
                    (int) (bounds.right + margin),
                    (int) (bounds.bottom + margin)
            );
            return new Rect(mBoundRect);
        }
    }

    public List<Point> getPoints() {
        return points;
    }

    /** 固定返回版本 0 */
    public int getSharpVersion() {
        return 0;
    }

    @Override
    public void setPaintColor(int paintColor) {
        super.setPaintColor(paintColor);
    }

    @Override
    public void onActionEnd(float currentXPosition, float currentYPosition, long pointSequence) {
        // Marks both caches stale so the next bounds query recomputes them from the finished path.
        synchronized (strokeLock) {
            strokeBoundsDirty = true;
            viewportBoundsDirty = true;
        }
    }

    @Override
    public void onActionMove(float currentXPosition, float currentYPosition, long pointSequence) {
        synchronized (strokeLock) {
            final float cXPosition = convertToRatioX(currentXPosition);
            final float cYPosition = convertToRatioY(currentYPosition);
            // Drops samples whose sequence is not newer than the last accepted one, so duplicate
            // or late samples are ignored.
            if (pointSequence <= lastPointSequence) {
                return;
            }
            Point point = new Point(pointSequence, cXPosition, cYPosition);
            points.add(point);
            lastPointSequence = pointSequence;
            // The live path uses raw view coordinates, while the stored point uses ratio
            // coordinates.
            strokeCubicTo(currentXPosition, currentYPosition);
            RectF outer = outerRectangle;
            // Grows the selection rectangle by 12 only on the sides the sample crosses; a sample
            // inside it changes nothing.
            float extra = 12f;
            float left = currentXPosition < outer.left ? currentXPosition - extra : outer.left;
            float top = currentYPosition < outer.top ? currentYPosition - extra : outer.top;
            float right = currentXPosition > outer.right ? currentXPosition + extra : outer.right;
            float bottom = currentYPosition > outer.bottom ? currentYPosition + extra : outer.bottom;
            outer.set(left, top, right, bottom);
            strokeBoundsDirty = true;
            viewportBoundsDirty = true;
        }
    }

    @Override
    public void onDrawCurrentPath(Canvas cacheCanvas) {
        synchronized (strokeLock) {
            if (cacheCanvas != null && mCurrentPath != null) {
                // Draws only the latest segment, so the cache canvas builds up the stroke one
                // segment at a time.
                cacheCanvas.drawPath(mCurrentPath, paint);
                // Tells onDrawWithOffset that the path already exists and need not be rebuilt from
                // points.
                pathAlreadyDraw = true;
            }
        }
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float xOffset, float yOffset, float scale) {
        synchronized (strokeLock) {
            lastScale = scale;
            lastXOffset = xOffset;
            lastYOffset = yOffset;

            // 减去当前画布偏移以及原始偏移
            float baseScale = this.scale <= 0f ? 1f : this.scale;
            // Example: base scale 1 and scale 2 give scaleRatio 2, and an xOffset of 10 with
            // this.xOffset 0 shifts the canvas right by 10.
            float scaleRatio = scale / baseScale;
            float translationX = this.xOffset*scaleRatio - xOffset;
            float translationY = this.yOffset*scaleRatio - yOffset;
            // Rebuild branch: replays every stored point, converted back to view coordinates, to
            // regenerate path and the selection rectangle.
            if (!pathAlreadyDraw) {
                canvas.save();
                float dxPosition = -translationX;
                float dyPosition = -translationY;
                canvas.translate(dxPosition, dyPosition);
                canvas.scale(scaleRatio, scaleRatio);

                // Works on a snapshot, which is cleared after use.
                tempPoints.addAll(points);

                for (int i = 0, length = tempPoints.size(); i < length; i++) {
                    Point point = tempPoints.get(i);
                    float sXPosition = reconvertToRatioX(point.startX);
                    float sYposition = reconvertToRatioY(point.startY);
                    // The first point resets the path, the smoothing state and the selection
                    // rectangle, so a replay never adds to the old geometry.
                    if (i == 0) {
                        path.reset();
                        path.moveTo(sXPosition, sYposition);
                        mPreviousX = sXPosition;
                        mPreviousY = sYposition;
                        mLastEndX = sXPosition;
                        mLastEndY = sYposition;
                        outerRectangle.set(sXPosition, sYposition, sXPosition, sYposition);
                    }
                    // For the first point every coordinate is equal, so this segment has zero
                    // length.
                    strokeCubicTo(sXPosition, sYposition);
                    RectF outer = outerRectangle;
                    float extra = 12f;
                    float left = sXPosition < outer.left ? sXPosition - extra : outer.left;
                    float right = sXPosition > outer.right ? sXPosition + extra : outer.right;
                    float top = sYposition < outer.top ? sYposition - extra : outer.top;
                    float bottom = sYposition > outer.bottom ? sYposition + extra : outer.bottom;
                    outer.set(left, top, right, bottom);
                }
                // Eraser width ignores the base scale; a normal stroke is multiplied by it. The
                // canvas scale then applies to both.
                float combineScale = isEraser ? reconvertToRatioY(paintSize) : baseScale * reconvertToRatioY(paintSize);
                paint.setStrokeWidth(combineScale);
                tempPoints.clear();
                setDirty(false);
                canvas.drawPath(path, paint);
                canvas.restore();
                pathAlreadyDraw = true;
            } else {
                canvas.save();
                float dxPosition = -translationX;
                float dyPosition = -translationY;
                canvas.translate(dxPosition, dyPosition);
                canvas.scale(scaleRatio, scaleRatio);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
            drawOuterRectangle(canvas, scaleRatio, translationX, translationY);
        }
    }
}
