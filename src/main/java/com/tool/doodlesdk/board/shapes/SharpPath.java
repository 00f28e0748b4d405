/*
 * Records a freehand stroke whose width shrinks as the pointer moves faster, and draws it as a
 * chain of small ovals. onActionMove stores each input point in ratio form and passes the raw
 * coordinates to strokeCubicTo, which moves a quadratic Bezier forward through midpoints and
 * samples it into mDrawPoints. drawPaths then turns samples it has not yet used into ovals, which
 * go both into a per-call path and into a cumulative path. onDrawWithOffset either replays the
 * cumulative path and adds the new samples, or, when pathAlreadyDraw is false, rebuilds all state
 * from the stored ratio points. The public methods that touch stroke state synchronize on
 * strokeLock, and cached bounds are marked dirty whenever the path can grow.
 */
package com.tool.doodlesdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BoardController;
import unnamed.BezierCurve;

public class SharpPath extends BaseShape {
    /**
     * Scratch rectangle shared by ensureStrokeBoundsLocked and getCurrentPathBounds; both run
     * while holding strokeLock.
     */
    private final RectF reusableBounds = new RectF();
    /**
     * Holds only the ovals added by the latest drawPaths call; it is reset at the start of each
     * call.
     */
    private android.graphics.Path mCurrentPath;
    protected Point mCurPoint;
    protected Point mLastPoint;
    /**
     * False until the first segment has seeded mBezier; a rebuild sets it back to false.
     */
    private boolean hasInit;
    /**
     * Viewport from the last onDrawWithOffset call, which getBounds reuses; before any draw it is
     * scale 1 with zero offsets.
     */
    private float lastScale = 1;
    private float lastXOffset = 0;
    private float lastYOffset = 0;
    /**
     * Index in mDrawPoints of the last sample already turned into ovals; the next drawPaths call
     * starts its first segment from this sample.
     */
    private int lastPointIndex;
    private final Object strokeLock = new Object();
    private final Rect mBoundRect = new Rect();
    private final RectF cachedStrokeBounds = new RectF();
    /**
     * Set whenever the cumulative path may have grown, so the padded bounds are recomputed on the
     * next request.
     */
    private boolean strokeBoundsDirty = true;
    private final Rect cachedViewportBounds = new Rect();
    private boolean viewportBoundsDirty = true;
    /**
     * Viewport that cachedViewportBounds was computed for; viewportBoundsDirty starts true, so the
     * first request recomputes no matter what these hold.
     */
    private float cachedViewportScale = Float.NaN;
    private float cachedViewportOffsetX = Float.NaN;
    private float cachedViewportOffsetY = Float.NaN;

    public SharpPath(long sequence, float x, float scale, float y, float shapeXOffset, int color, int originalPaintSize, float originalCanvasWidth, int shapeToolOriginId) {
        super(sequence, x, scale, y, shapeXOffset, color, originalPaintSize, originalCanvasWidth, shapeToolOriginId);

        mBaseWidth = paint.getStrokeWidth();
        // The starting width is 70% of the paint width; a single-tap dot is drawn with this width.
        mLastWidth = mBaseWidth * 0.7;
        mLastPoint = new Point(x, y, (float) mLastWidth);
        // With SRC mode each oval replaces destination pixels instead of blending, so overlapping
        // ovals do not build up a darker colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        path = new android.graphics.Path();
        path.reset();
        path.moveTo(x, y);
        mCurrentPath = new android.graphics.Path();
        mCurrentPath.moveTo(x, y);
        mOriginalPaintSize = originalPaintSize;
        // Stored with the construction sequence so that a rebuild in onDrawWithOffset starts from
        // this point.
        points.add(new Point(sequence, startX, startY));

        strokeBoundsDirty = true;
        viewportBoundsDirty = true;
    }

    /**
     * ln(3.4), so calcNewWidth returns the base width times 3.4 raised to minus the curvature.
     */
    private final static double V_FACTOR = Math.log(3.4f);

    protected BezierCurve mBezier = new BezierCurve();
    /**
     * Read once from the controller singleton when the shape is built; later changes there do not
     * affect this stroke.
     */
    private float sharpFactor = BoardController.getInstance().sharp.factor;
    private int sharpStepFactor = BoardController.getInstance().sharp.stepFactor;

    /**
     * Curve samples for the whole stroke, in order; they are cleared on a rebuild and on release.
     */
    private List<Point> mDrawPoints = new ArrayList<>();
    /**
     * Input points in ratio form with their sequences; this list is the source for a full rebuild.
     */
    private List<Point> points = new LinkedList<>();
    private List<Point> tempPoints = new LinkedList<>();
    private double mBaseWidth;
    private double mLastWidth;

    private int mOriginalPaintSize;
    private android.graphics.Path path;

    private RectF tempOval = new RectF();

    private void drawCachePaths(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    private void drawPaths(Canvas canvas) {
        if (mDrawPoints == null || mDrawPoints.isEmpty()) {
            return;
        }
        // No samples have been added since the last call, so there is nothing new to draw.
        if (lastPointIndex >= mDrawPoints.size()) {
            return;
        }
        mCurPoint = mDrawPoints.get(lastPointIndex);

        int size = mDrawPoints.size();

        mCurrentPath.reset();
        // Each pair of consecutive samples becomes a run of ovals, so consecutive calls join
        // without a gap.
        for (int i = lastPointIndex + 1; i < size; i++) {
            Point p = mDrawPoints.get(i);
            updatePath(mCurPoint.getStartX(), mCurPoint.getStartY(), mCurPoint.width, p.getStartX(), p.getStartY(), p.width);
            mCurPoint = p;
            lastPointIndex = i;
        }
        // With one sample the loop does not run, so a dot is drawn instead: for mLastWidth 6 it is
        // an oval 4 wide and 6 tall.
        if (size == 1) {
            // draw a dot.
            Point p = mDrawPoints.get(0);
            mCurrentPath.reset();
            tempOval.set(
                    (float) (p.getStartX() - (mLastWidth / 3)),
                    (float) (p.getStartY() - (mLastWidth / 2)),
                    (float) (p.getStartX() + (mLastWidth / 3)),
                    (float) (p.getStartY() + (mLastWidth / 2)));
            mCurrentPath.addOval(tempOval, android.graphics.Path.Direction.CW);
            // Added to the cumulative path as well, so the dot is still there on later incremental
            // draws.
            path.addOval(tempOval, android.graphics.Path.Direction.CW);
        }

        // Only the new ovals are drawn here; earlier ones come from the cumulative path via
        // drawCachePaths.
        canvas.drawPath(mCurrentPath, paint);

        pathAlreadyDraw = true;
    }

    private RectF ensureStrokeBoundsLocked() {
        if (!strokeBoundsDirty) {
            return cachedStrokeBounds;
        }

        // Reuse temporary bounds
        RectF bounds = reusableBounds;
        // Uses the cumulative path, so the bounds cover every oval added so far.
        path.computeBounds(bounds, false);

        // Pads by the original paint size plus one: size 5 gives 6 pixels on each side.
        int strokePadding = (int) (((float) mOriginalPaintSize) + 1f);
        cachedStrokeBounds.set(
                bounds.left - strokePadding,
                bounds.top - strokePadding,
                bounds.right + strokePadding,
                bounds.bottom + strokePadding
        );

        strokeBoundsDirty = false;
        // The viewport bounds are derived from these bounds, so they must be recomputed too.
        viewportBoundsDirty = true;
        return cachedStrokeBounds;
    }

    private void updateViewportBoundsLocked(RectF strokeBounds, float targetScale, float targetXOffset, float targetYOffset) {
        // A non-positive scale is treated as 1 here, but the raw targetScale is cached so the next
        // comparison matches the caller's argument.
        float resolvedScale = targetScale > 0f ? targetScale : 1f;
        float scaleFactor = resolvedScale / scale;

        float offsetX = xOffset * scaleFactor - targetXOffset;
        float offsetY = yOffset * scaleFactor - targetYOffset;

        // Applies the same mapping as onDrawWithOffset's translate and scale: recorded scale 2,
        // target 1, xOffset 100 and target offset 10 give factor 0.5 and offsetX 40, so a left
        // edge of 200 maps to 60.
        int left = Math.round(strokeBounds.left * scaleFactor - offsetX);
        int top = Math.round(strokeBounds.top * scaleFactor - offsetY);
        int right = Math.round(strokeBounds.right * scaleFactor - offsetX);
        int bottom = Math.round(strokeBounds.bottom * scaleFactor - offsetY);
        cachedViewportBounds.set(left, top, right, bottom);

        cachedViewportScale = targetScale;
        cachedViewportOffsetX = targetXOffset;
        cachedViewportOffsetY = targetYOffset;
        viewportBoundsDirty = false;
    }

    private void strokeCubicTo(float x, float y) {
        Point point = new Point(x, y);
        // Distance from the previous input point; larger jumps give thinner widths through
        // calcNewWidth.
        double distance = Math.hypot(point.getStartX() - mLastPoint.getStartX(),
                point.getStartY() - mLastPoint.getStartY());
        double curvature = distance * sharpFactor;

        final double width;
        // Only the first segment after a reset takes this branch, because it sets hasInit.
        if (mDrawPoints.size() < 2 && !hasInit) {
            width = calcNewWidth(curvature);

            point.width = (float) width;

            // first segment: curve from the last point towards the midpoint of the new point
            BezierCurve bezier = mBezier;
            float startX = mLastPoint.getStartX();
            float startY = mLastPoint.getStartY();
            float startWidth = mLastPoint.width;
            float endX = point.getStartX();
            float endY = point.getStartY();
            float endWidth = point.width;
            bezier.begin.set(startX, startY, startWidth);
            float midX = BezierCurve.mid(startX, endX);
            float midY = BezierCurve.mid(startY, endY);
            float midWidth = BezierCurve.mid(startWidth, endWidth);
            bezier.end.set(midX, midY, midWidth);
            // The control point sits halfway between the start point and the midpoint, so the
            // first segment ends at the midpoint toward the new point.
            bezier.control.set(BezierCurve.mid(startX, midX), BezierCurve.mid(startY, midY), BezierCurve.mid(startWidth, midWidth));
            bezier.next.set(endX, endY, endWidth);
            hasInit = true;
        } else {
            width = calcNewWidth(curvature);
            point.width = (float) width;

            // shift the curve forward: the previous point becomes the control point
            BezierCurve bezier = mBezier;
            float newX = point.getStartX();
            float newY = point.getStartY();
            float newWidth = point.width;
            // Shifts the curve forward: it starts at the previous end, bends through the previous
            // input point and ends at the midpoint to the new one, so segments meet smoothly.
            bezier.begin.set(bezier.end);
            bezier.control.set(bezier.next);
            bezier.end.set(BezierCurve.mid(bezier.next.getStartX(), newX),
                    BezierCurve.mid(bezier.next.getStartY(), newY),
                    BezierCurve.mid(bezier.next.width, newWidth));
            bezier.next.set(newX, newY, newWidth);
        }
        mLastWidth = width;

        // Integer division sets the sample count: distance 25.7 with stepFactor 10 gives 25 / 10 =
        // 2, so step is 1/3. t stays below 1 because the curve's end becomes the next segment's
        // begin.
        double step = 1.0 / ((int) distance / sharpStepFactor + 1);
        for (double fractionalMovement = 0f; fractionalMovement < 1.0; fractionalMovement += step) {
            double t = fractionalMovement;

            BezierCurve c = mBezier;
            // Expanded quadratic Bezier begin + 2t(control − begin) + t²(begin − 2·control + end);
            // the width on the next line is linear from begin to end and ignores the control.
            float x1 = (float) (c.begin.getStartX() + t * 2 * (c.control.getStartX() - c.begin.getStartX()) + (t * t) * (c.begin.getStartX() - 2 * c.control.getStartX() + c.end.getStartX()));
            float y1 = (float) (c.begin.getStartY() + t * 2 * (c.control.getStartY() - c.begin.getStartY()) + (t * t) * (c.begin.getStartY() - 2 * c.control.getStartY() + c.end.getStartY()));
            float w1 = (float) (c.begin.width + ((c.end.width - c.begin.width) * t));

            Point mDrawPoint = new Point();
            mDrawPoint.set(x1, y1, w1);
            mDrawPoints.add(mDrawPoint);
        }

        mLastPoint = point;
    }

    private void updatePath(double fromX, double fromY, double fromW, double toX, double toY, double toW) {
        // About eight ovals per stroke width of distance, plus one: distance 10 with stroke width
        // 5 gives 17 ovals. The end point itself is left for the next segment.
        int steps = (int) (Math.hypot(fromX - toX, fromY - toY) / paint.getStrokeWidth() * 8) + 1;
        double dX = (toX - fromX) / steps;
        double dY = (toY - fromY) / steps;
        double dW = (toW - fromW) / steps;
        for (int i = 0; i < steps; i++) {
            // Each oval spans fromW/3 on each side horizontally and fromW/2 vertically, so it is
            // two thirds as wide as it is tall.
            double radiusW = fromW / 2;
            double radiusH = fromW / 3;
            tempOval.set((float) (fromX - radiusH), (float) (fromY - radiusW), (float) (fromX + radiusH), (float) (fromY + radiusW));
            mCurrentPath.addOval(tempOval,
                    android.graphics.Path.Direction.CW);
            path.addOval(tempOval,
                    android.graphics.Path.Direction.CW);

            fromX += dX;
            fromY += dY;
            fromW += dW;
        }
    }

    public double calcNewWidth(double curvature) {
        double angle = V_FACTOR * -curvature;
        double fracLength = Math.exp(angle);
        // Base 10 with curvature 1 gives about 2.94; with curvature 2 the result of about 0.87 is
        // clamped to the floor of 2. Curvature 0 keeps the full base width.
        final double newWidth = Math.max(mBaseWidth * fracLength, mBaseWidth * 0.2);
        return newWidth;
    }

    public int getSharpVersion() {
        return 2;
    }

    /**
     * Returns the same list that onActionMove and release modify, not a copy.
     */
    public List<Point> getPoints() {
        return points;
    }

    @Override
    public Rect getBounds() {

        return getCachedBounds(lastScale, lastXOffset, lastYOffset);
    }

    @Override
    public Rect getCachedBounds(float targetScale, float targetXOffset, float targetYOffset) {
        synchronized (strokeLock) {
            RectF strokeBounds = ensureStrokeBoundsLocked();

            // Recomputes only when the stroke grew or the requested viewport differs from the
            // cached one; Float.compare also treats equal NaN values as a match.
            boolean needsViewportRecalc = viewportBoundsDirty
                    || Float.compare(cachedViewportScale, targetScale) != 0
                    || Float.compare(cachedViewportOffsetX, targetXOffset) != 0
                    || Float.compare(cachedViewportOffsetY, targetYOffset) != 0;

            if (needsViewportRecalc) {
                updateViewportBoundsLocked(strokeBounds, targetScale, targetXOffset, targetYOffset);
            }

            // Returns a copy so callers cannot change the cache.
            return new Rect(cachedViewportBounds);
        }
    }

    @Override
    public Rect getCurrentPathBounds() {
        synchronized (strokeLock) {
            // Reuse temporary bounds for current stroke
            RectF bounds = reusableBounds;
            // Covers only the ovals from the latest drawPaths call. It is not cached because
            // mCurrentPath changes on every call.
            mCurrentPath.computeBounds(bounds, false);

            int strokePadding = (int) (((float) mOriginalPaintSize) + 1f);
            mBoundRect.set(
                    (int) (bounds.left - strokePadding),
                    (int) (bounds.top - strokePadding),
                    (int) (bounds.right + strokePadding),
                    (int) (bounds.bottom + strokePadding)
            );

            return new Rect(mBoundRect);
        }
    }

    @Override
    public void onActionMove(float x, float y, long sequence) {
        synchronized (strokeLock) {
            final float xRatioOfWidth = convertToRatioX(x);
            final float yRatioOfHeight = convertToRatioY(y);

            // Duplicate or out-of-order sequences are dropped without being stored or drawn.
            if (sequence <= lastPointSequence) {
                return;
            }

            Point action = new Point(sequence, xRatioOfWidth, yRatioOfHeight);
            points.add(action);

            lastPointSequence = sequence;
            // The curve uses raw coordinates, while points keeps the ratio form for rebuilds.
            strokeCubicTo(x, y);
            // A side grows only when the point passes it, and then moves 12 beyond the point: x 5
            // against left 10 gives a left edge of −7.
            outerRectangle.set(
                    x < outerRectangle.left ? x - 12f : outerRectangle.left,
                    y < outerRectangle.top ? y - 12f : outerRectangle.top,
                    x > outerRectangle.right ? x + 12f : outerRectangle.right,
                    y > outerRectangle.bottom ? y + 12f : outerRectangle.bottom);

            strokeBoundsDirty = true;
            viewportBoundsDirty = true;
        }
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float targetXOffset, float targetYOffset, float targetScale) {
        synchronized (strokeLock) {

            // Stored so that getBounds reports the viewport of the latest draw.
            lastScale = targetScale;
            lastXOffset = targetXOffset;
            lastYOffset = targetYOffset;

            float scaleFactor = targetScale / scale;
            float xOffset = this.xOffset * scaleFactor - targetXOffset;
            float yOffset = this.yOffset * scaleFactor - targetYOffset;

            if (pathAlreadyDraw) {
                canvas.save();
                canvas.translate(-xOffset, -yOffset);
                canvas.scale(scaleFactor, scaleFactor);

                // The cumulative path is drawn before drawPaths adds this call's ovals to it, so
                // no oval is drawn twice in one frame.
                drawCachePaths(canvas);
                drawPaths(canvas);

                canvas.restore();
            } else {
                // Rebuild the stroke from the recorded points.
                canvas.save();
                canvas.translate(-xOffset, -yOffset);
                canvas.scale(scaleFactor, scaleFactor);

                // Rebuild path: all stroke state is regenerated from the ratio points, converted
                // back to canvas coordinates.
                tempPoints.addAll(points);
                for (int i = 0; i < tempPoints.size(); i++) {
                    Point point = tempPoints.get(i);
                    float x = reconvertToRatioX(point.getStartX());
                    float y = reconvertToRatioY(point.getStartY());
                    if (i == 0) {
                        // first point: reset the stroke state and the cached path
                        hasInit = false;
                        mBaseWidth = paint.getStrokeWidth();
                        mLastWidth = mBaseWidth * 0.7;
                        mLastPoint = new Point(x, y, (float) mLastWidth);
                        mDrawPoints.clear();
                        // The outer rectangle collapses to the first point and then grows as the
                        // following points are replayed.
                        outerRectangle.set(x, y, x, y);

                        // reset cached path
                        path.reset();
                        path.moveTo(x, y);
                        strokeBoundsDirty = true;
                        viewportBoundsDirty = true;
                    } else {
                        // following points
                        strokeCubicTo(x, y);

                        outerRectangle.set(
                                x < outerRectangle.left ? x - 12f : outerRectangle.left,
                                y < outerRectangle.top ? y - 12f : outerRectangle.top,
                                x > outerRectangle.right ? x + 12f : outerRectangle.right,
                                y > outerRectangle.bottom ? y + 12f : outerRectangle.bottom);
                    }
                }
                tempPoints.clear();
                setDirty(false);

                // Starting from zero makes drawPaths turn every sample into ovals and refill the
                // cumulative path. It also sets pathAlreadyDraw, so later frames take the
                // incremental branch.
                lastPointIndex = 0;
                drawPaths(canvas);

                canvas.restore();
            }

            // Drawn in both branches with the same scale and offsets as the stroke.
            drawOuterRectangle(canvas, scaleFactor, xOffset, yOffset);
        }
    }

    @Override
    public void onDrawCurrentPath(Canvas canvas) {
        synchronized (strokeLock) {
            if (null == canvas) {
                return;
            }
            // Draws the new samples with no viewport transform. Because this advances
            // lastPointIndex, the next onDrawWithOffset shows these ovals only through the
            // cumulative path.
            drawPaths(canvas);
        }
    }

    @Override
    public void release() {
        synchronized (strokeLock) {
            // Clears the point lists under the lock; the paths and cached bounds keep their
            // contents.
            points.clear();
            mDrawPoints.clear();
            tempPoints.clear();
        }
    }
}
