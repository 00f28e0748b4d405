/*
 * A transparent SurfaceView that draws the whiteboard and turns touches into media-layer edits or
 * board input. Each frame paints, in order: the background, the media layer images, the stroke
 * cache bitmap, the strokes tied to each layer, an eraser preview and the selected layer's border.
 * render(Rect) redraws strokes into the cache before compositing it. RenderThread instead drains
 * the dirtyRects queue, merges the rectangles and composites the existing cache through
 * renderRegion. Both paths hold the static drawLock while reading controller state and drawing.
 * The viewport snapshot they record is guarded by viewportLock.
 */
package com.tool.doodlesdk.board.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tool.doodlesdk.bean.MediaLayer;
import com.tool.doodlesdk.bean.ViewportState;
import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.shapes.BaseShape;
import com.tool.doodlesdk.board.shapes.EraserShape;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.BoardController;
import unnamed.BoardState;
import unnamed.BoardView;
import unnamed.BrushSettings;
import unnamed.BoardRenderer;
import unnamed.RenderStats;
import unnamed.SpatialIndex;
import unnamed.SurfaceCallback;
import unnamed.TouchCallback;
import unnamed.ViewportUtils;

/**
 * 白板手绘控件
 */
public class BoardSurfaceView extends SurfaceView implements BoardView {
    /**
     * Static, so every instance shares one monitor; it serializes both render paths with
     * setBackgroundBitmap and recycleBackground, which swap or recycle bitmaps those paths draw.
     */
    public static final Object drawLock = new Object();
    /**
     * Scratch map from shape sequence to operation, rebuilt on each drawAnnotations call; both
     * callers invoke it while holding drawLock.
     */
    public final HashMap operationMap = new HashMap();
    /**
     * Reused by getLayerDirtyRect to avoid an allocation per call; the method returns a new Rect,
     * so this object never leaves the class through it.
     */
    public final RectF tempRect = new RectF();
    /**
     * Guards lastViewport and lastViewportRect: updateViewport writes both under it, and the
     * getters return copies taken under it.
     */
    public final Object viewportLock = new Object();
    public final RectF lastViewportRect = new RectF();
    public SurfaceHolder surfaceHolder;
    public RenderThread renderThread;
    /**
     * Consumed by RenderThread, which blocks on take until a rectangle arrives; renderRegion puts
     * boardBounds back on it when the surface cannot be locked.
     */
    public LinkedBlockingQueue<Rect> dirtyRects;
    public BoardRenderer boardRenderer;
    /**
     * Volatile because RenderThread reads it as its loop condition while other threads change it.
     */
    public volatile boolean running;
    public Bitmap backgroundBitmap;
    public Bitmap overlayBitmap;
    /**
     * Offscreen stroke cache; render clears cacheCanvas and redraws strokes before drawing this
     * bitmap at (0,0), so its pixels are in screen coordinates.
     */
    public Bitmap boardBitmap;
    /**
     * Full canvas rectangle. It clips layer dirty rects, sizes the viewport computation, and
     * passing this same object to render counts as a full redraw.
     */
    public Rect boardBounds;
    public Canvas cacheCanvas;
    public ViewportState lastViewport;
    /**
     * render draws nothing unless both ready and surfaceReady are true; renderRegion re-queues a
     * failed lock only while ready is true.
     */
    public int surfaceState = 0;
    public boolean ready = false;
    public boolean surfaceReady = false;
    /**
     * When false, onTouchEvent returns false before the callback or any layer handling runs.
     */
    public boolean whiteboardEnabled = true;
    public TouchCallback activityCallback;  //触摸事件回调，需要上层传入

    public BoardSurfaceView(Context context) {
        super(context);
        // Every constructor funnels into init so the queue, renderer and holder callback exist
        // whichever inflation path is used.
        init();
    }

    public BoardSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoardSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Null-preserving copy of the four viewport fields, so stored snapshots cannot be changed
     * through the caller's object.
     */
    public static ViewportState copyViewport(ViewportState src) {
        return src == null ? null : new ViewportState(src.scale, src.lastScale, src.offsetX, src.offsetY);
    }

    /**
     * Each layer is placed by its board-space center mapped to screen (center times scale plus
     * offset, as strokes are), then rotated and scaled about that point. The bitmap is drawn centered on the
     * origin so rotation pivots on the layer center. Layers that are null or whose runtime bitmap
     * is missing or recycled are skipped.
     */
    public static void drawMediaLayers(Canvas canvas, LinkedList<MediaLayer> layers, float scale, float offsetX, float offsetY) {
        for (MediaLayer layer : layers) {
            if (layer == null || layer.getRuntimeBitmap() == null || layer.getRuntimeBitmap().isRecycled()) continue;
            Bitmap bitmap = layer.getRuntimeBitmap();
            canvas.save();
            canvas.translate(layer.centerX * scale + offsetX, layer.centerY * scale + offsetY);
            canvas.rotate(layer.rotation);
            // Sizes are in board units and the bitmap in pixels, so the factor is layer size over
            // bitmap size times view scale; for example a layer 200 wide, bitmap 100 px, scale 2
            // gives an x factor of 4.
            canvas.scale(layer.width / (float) bitmap.getWidth() * scale, layer.height / (float) bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
            canvas.restore();
        }
    }

    /**
     * Both render paths use this to clear the target area to transparent and skip the background;
     * the check is whether the controller's settings type equals 2.
     */
    public static boolean isEraseMode() {
        return BoardController.getInstance().settings.type == 2;
    }

    // 图层旋转后在屏幕上的外接矩形，外扩16像素并裁剪到画布范围内
    public final Rect getLayerDirtyRect(MediaLayer layer, float scale, float offsetX, float offsetY) {
        if (boardBounds == null) {
            return null;
        }
        // Half extents on screen; the rotated box's half width is |sin|·halfHeight +
        // |cos|·halfWidth, plus the 16 px pad. For a 100×50 layer at scale 1 rotated 90°, extentX
        // = 25 + 0 + 16 = 41 and extentY = 0 + 50 + 16 = 66.
        float halfWidth = layer.width * scale / 2f;
        float halfHeight = layer.height * scale / 2f;
        double radians = Math.toRadians(layer.rotation);
        float sin = (float) Math.abs(Math.sin(radians));
        float cos = (float) Math.abs(Math.cos(radians));
        float extentX = sin * halfHeight + cos * halfWidth + 16f;
        float extentY = cos * halfHeight + sin * halfWidth + 16f;
        float cx = layer.centerX * scale + offsetX;
        float cy = layer.centerY * scale + offsetY;
        RectF bounds = tempRect;
        bounds.set(cx - extentX, cy - extentY, cx + extentX, cy + extentY);
        bounds.intersect(new RectF(boardBounds));
        if (bounds.isEmpty()) {
            return null;
        }
        // Floor on the low edges and ceil on the high ones round outward, so every partly covered
        // pixel falls inside the integer rect.
        return new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom));
    }

    @Override
    public Canvas getDrawingCanvas() {
        // render clears and redraws this canvas and then blits boardBitmap, so strokes drawn here
        // show up through that bitmap.
        return cacheCanvas;
    }

    public RectF getLastViewportInBoardSpace() {
        synchronized (viewportLock) {
            // A copy made under the lock, so callers never see a rectangle that updateViewport has
            // only half written.
            return new RectF(lastViewportRect);
        }
    }

    @Override
    public ViewportState getLastViewportSnapshot() {
        synchronized (viewportLock) {
            return copyViewport(lastViewport);
        }
    }

    /**
     * Batches redraw requests: it blocks for one rectangle, unions it with everything already
     * queued, and renders the union once. Queued (0,0,10,10) and (50,50,60,60) become one pass
     * over (0,0,60,60).
     */
    public final class RenderThread extends Thread {
        @Override
        public final void run() {
            super.run();
            Rect dirtyRectToRender = new Rect();
            while (running) {
                try {
                    Rect nextDirtyRect = dirtyRects.take();
                    if (nextDirtyRect != null) {
                        dirtyRectToRender.set(nextDirtyRect);
                        // The size is sampled once, so exactly the rectangles present at that
                        // moment are merged; any added during the loop wait for the next round.
                        int rectSize = dirtyRects.size();
                        if (rectSize > 0) {
                            for (int i = 0; i < rectSize; i++) {
                                Rect otherRect = dirtyRects.take();
                                if (otherRect != null) dirtyRectToRender.union(otherRect);
                            }
                        }
                        renderRegion(dirtyRectToRender);
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop goes on as long as running stays
                    // true.
                    e.printStackTrace();
                }
            }
        }

        /**
         * 渲染脏区域，流程如下：
         * 绘制背景
         * 绘制图片
         */
        public final void renderRegion(Rect dirtyRect) {
            // Unlike render, this path does not redraw strokes into boardBitmap; it composites the
            // cache as it currently is.
            if (boardBitmap == null || boardBitmap.isRecycled()) return;
            // Copied before lockCanvas, which may replace the passed rectangle with the area
            // actually locked; the copy keeps the requested area for RenderStats.
            Rect copyRect = new Rect(dirtyRect);
            long startNanos = SystemClock.elapsedRealtimeNanos();
            Canvas canvas = surfaceHolder.lockCanvas(dirtyRect);
            if (canvas == null) {
                // A failed lock is retried by queueing a full-board redraw, but only once the view
                // is ready.
                if (ready) dirtyRects.offer(boardBounds);
                return;
            }
            boolean eraseMode = isEraseMode();
            float scale;
            float offsetX;
            float offsetY;
            RectF latestViewport;
            try {
                synchronized (drawLock) {
                    // Checked again under drawLock because the flags and bitmap may change between
                    // the unlocked check above and taking the lock. Returning here still runs the
                    // finally block that posts the canvas.
                    if (!surfaceReady || boardBitmap == null || boardBitmap.isRecycled()) {
                        return;
                    }
                    BoardState boardState = BoardController.getInstance().currentBoard;
                    if (boardState == null) return;

                    scale = boardState.scale;
                    offsetX = boardState.offsetX;
                    offsetY = boardState.offsetY;

                    BrushSettings brushSettings = BoardController.getInstance().screenSize;
                    int brushSize;
                    // The size is read under the settings object's own monitor and then passed to
                    // drawBackground.
                    synchronized (brushSettings) {
                        brushSize = brushSettings.size;
                    }
                    // The surface format is TRANSPARENT, so clearing the dirty area lets whatever
                    // is behind the surface show there; the background is not drawn in this mode.
                    if (eraseMode) {
                        canvas.save();
                        canvas.clipRect(dirtyRect);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.restore();
                    }
                    if (!eraseMode && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                        boardRenderer.drawBackground(
                                canvas,
                                backgroundBitmap,
                                scale,
                                offsetX,
                                offsetY,
                                BoardController.getInstance().settings.backgroundColor,
                                brushSize,
                                null
                        );
                    }

                    // Paint order sets stacking: layer images sit above the background, the stroke
                    // cache above the images, then layer annotations, the eraser preview and the
                    // selection border on top.
                    LinkedList<MediaLayer> mediaLayers = boardState.getMediaLayers();
                    drawMediaLayers(canvas, mediaLayers, scale, offsetX, offsetY);

                    //绘制画布内容
                    if (boardBitmap != null && !boardBitmap.isRecycled()) {
                        canvas.drawBitmap(boardBitmap, 0, 0, null);
                    }
                    //绘制媒体关联的涂鸦
                    drawAnnotations(canvas, boardState, mediaLayers, scale, offsetX, offsetY, true);

                    BoardState currentState = BoardController.getInstance().currentBoard;
                    BaseShape previewShape = null;
                    // The active eraser is cloned under eraserLock and drawn from the clone, so
                    // the shared eraser is not read while drawing. A clone failure is printed and
                    // no preview is drawn.
                    synchronized (currentState.eraserLock) {
                        try {
                            previewShape = currentState.activeEraser == null ? null : currentState.activeEraser.clone();
                            if (previewShape != null) {
                                ((EraserShape) previewShape).setEraserBitmap(currentState.eraserBitmap);
                            }
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (previewShape != null) {
                        previewShape.onDrawWithOffset(canvas, offsetX, offsetY, scale);
                    }
                    drawSelectionBorder(canvas, BoardController.getInstance().selectedLayer, scale, offsetX, offsetY);
                    latestViewport = getLastViewportInBoardSpace();
                }
            } finally {
                // Posts the canvas on every path after a successful lock, including the early
                // returns inside the lock.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // Only reached when drawing finished; the early returns skip recording. Timing spans
            // from before lockCanvas to after the post.
            long durationNanos = SystemClock.elapsedRealtimeNanos() - startNanos;
            long bytes = RenderStats.bitmapBytes(boardBitmap) + RenderStats.bitmapBytes(backgroundBitmap);
            RenderStats.record(copyRect, latestViewport, durationNanos, scale, offsetX, offsetY, bytes);
        }
    }

    public final void init() {
        dirtyRects = new LinkedBlockingQueue<>();
        // The renderer used by both paths for the background.
        boardRenderer = new BoardRenderer(2);
        surfaceHolder = getHolder();
        // A transparent format makes the CLEAR fills above produce see-through pixels rather than
        // black.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registers a SurfaceCallback bound to this view to receive the holder's surface lifecycle
        // events.
        surfaceHolder.addCallback(new SurfaceCallback(this));
    }

    /**
     * Shared paint for the selection border; drawSelectionBorder sets its style, width and color
     * on each call.
     */
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Follows the layer's transform but pre-multiplies sizes by scale instead of scaling the
     * canvas, so the 2 px stroke stays 2 px at any zoom. With width 200 at scale 0.5 the rectangle
     * spans -50 to 50.
     */
    public final void drawSelectionBorder(Canvas canvas, MediaLayer selectedLayer, float scale, float offsetX, float offsetY) {
        if (selectedLayer == null) {
            return;
        }
        float half;
        float left;
        float top;
        left = selectedLayer.centerX * scale + offsetX;
        top = selectedLayer.centerY * scale + offsetY;
        half = selectedLayer.width * scale / 2f;
        float valueHalf = selectedLayer.height * scale / 2f;
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(2f);
        selectionPaint.setColor(Color.rgb(40, 130, 255));
        canvas.save();
        canvas.translate(left, top);
        canvas.rotate(selectedLayer.rotation);
        // 绘制矩形
        canvas.drawRect(-half, -valueHalf, half, valueHalf, selectionPaint);
        canvas.restore();
    }

    /**
     * Draws strokes tied to media layers, mapped through each layer's current placement.
     * Operations are looked up by shape sequence in a map built from a snapshot of DrawOperations.
     * The pending operation of the active layer is added last, so it replaces any entry with the
     * same sequence. The preview flag lets that pending stroke show before it appears in the
     * layer's list.
     */
    public final void drawAnnotations(Canvas canvas, BoardState boardState, LinkedList<MediaLayer> mediaLayers, float scale, float offsetX, float offsetY, boolean preview) {
        if (mediaLayers.isEmpty()) {
            return;
        }
        HashMap opMap = operationMap;
        opMap.clear();
        CopyOnWriteArrayList<BaseOperation> ops = boardState.snapshotOperations();
        for (BaseOperation op : ops) {
            if (!(op instanceof DrawOperation) || op.getShape() == null) continue;
            opMap.put(op.getShape().getShapeSequence(), op);
        }
        BaseOperation activeOp = null;
        if (boardState.activeLayer != null) {
            activeOp = boardState.pendingOperation;
        }
        if (activeOp != null && activeOp.getShape() != null) {
            opMap.put(activeOp.getShape().getShapeSequence(), activeOp);
        }
        for (MediaLayer layer : mediaLayers) {
            boolean isPreviewing = preview && layer == boardState.activeLayer && activeOp != null && activeOp.getShape() != null;
            // Skips null layers and layers with no linked sequences, unless the layer is showing a
            // pending stroke.
            if (layer == null || (layer.annotationSequences == null || layer.annotationSequences.isEmpty()) && !isPreviewing)
                continue;
            // A layer read back without a sequence list is previewed with an empty one.
            List<Long> sequences = layer.annotationSequences != null ? layer.annotationSequences : new LinkedList<>();

            float cx = layer.centerX * scale + offsetX;
            float cy = layer.centerY * scale + offsetY;
            // Half-diagonal plus 16 covers the layer at any rotation. For 300×400 at scale 1,
            // hypot(150, 200) = 250, so the layer bounds extend 266 px from the center.
            float radius = (float) Math.hypot(layer.width * scale / 2f, layer.height * scale / 2f);
            radius += 16f;
            // The offscreen layer keeps any blending the shapes do inside this buffer until it is
            // composited; the inner save is undone at the end and restoreToCount unwinds the
            // saveLayer.
            int saveCount = canvas.saveLayer(cx - radius, cy - radius, cx + radius, cy + radius, null);
            canvas.save();
            for (Long sequence : sequences) {
                BaseOperation annotation = (BaseOperation) opMap.get(sequence);
                if (annotation instanceof DrawOperation) {
                    BaseShape shape = annotation.getShape();
                    if (shape == null || !shape.isDrawable()) continue;
                    // A zero or negative shape scale falls back to 1 so the divisions below never
                    // divide by zero.
                    float strokeScale = shape.getScale() > 0 ? shape.getScale() : 1f;
                    canvas.save();
                    // Moves the annotation from where it was drawn to where the layer is now.
                    // Rotation is applied by its change since the base, size by the ratio of
                    // current to base, times view scale. Dividing by strokeScale and the final
                    // translate undo the offset and scale passed to onDrawWithOffset, putting the
                    // base center on the layer center. For a width of 400 against base 200, at
                    // scale 1 with strokeScale 2, the x factor is 1.
                    canvas.translate(cx, cy);
                    canvas.rotate(layer.rotation - layer.annotationBaseRotation);
                    canvas.scale(
                            layer.width / Math.max(1f, layer.annotationBaseWidth) * scale / strokeScale,
                            layer.height / Math.max(1f, layer.annotationBaseHeight) * scale / strokeScale
                    );
                    canvas.translate(
                            -shape.getXOffset() - layer.annotationBaseCenterX * strokeScale,
                            -shape.getYOffset() - layer.annotationBaseCenterY * strokeScale
                    );
                    shape.onDrawWithOffset(canvas, shape.getXOffset(), shape.getYOffset(), strokeScale);
                    canvas.restore();
                }
            }
            // The pending stroke is drawn only if the layer's list lacks its sequence, so a
            // committed copy is not drawn twice.
            if (isPreviewing && !sequences.contains(activeOp.getShape().getShapeSequence())) {
                BaseShape previewShape = activeOp.getShape();
                if (previewShape.isDrawable()) {
                    float strokeScale = previewShape.getScale() > 0 ? previewShape.getScale() : 1f;
                    canvas.save();
                    canvas.translate(cx, cy);
                    canvas.rotate(layer.rotation - layer.annotationBaseRotation);
                    canvas.scale(
                            layer.width / Math.max(1f, layer.annotationBaseWidth) * scale / strokeScale,
                            layer.height / Math.max(1f, layer.annotationBaseHeight) * scale / strokeScale
                    );
                    canvas.translate(
                            -previewShape.getXOffset() - layer.annotationBaseCenterX * strokeScale,
                            -previewShape.getYOffset() - layer.annotationBaseCenterY * strokeScale
                    );
                    previewShape.onDrawWithOffset(canvas, previewShape.getXOffset(), previewShape.getYOffset(), strokeScale);
                    canvas.restore();
                }
            }
            canvas.restore();
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 重绘指定区域，为 null 时重绘整个画布
     */
    public final void render(Rect dirtyRect) {
        // render draws nothing until both the view and its surface are ready.
        if (!ready || !surfaceReady) {
            return;
        }
        // Identity comparison: only null or the boardBounds object itself counts here, so an equal
        // but separate rect needs the containment test below.
        boolean redrawAllLayers = dirtyRect == null || dirtyRect == boardBounds;
        BoardState currentState = BoardController.getInstance().currentBoard;
        // Any media layer on the board forces a full redraw as well.
        if (!redrawAllLayers && currentState != null && !currentState.getMediaLayers().isEmpty()) {
            redrawAllLayers = true;
        }
        if (!redrawAllLayers && dirtyRect != null) {
            Rect bounds = boardBounds;
            if (bounds != null) {
                // A rect covering the whole board also counts as full. With bounds (0,0,1080,1920)
                // and no layers, a separate rect (0,0,1080,1920) becomes a full redraw.
                redrawAllLayers = dirtyRect.contains(bounds);
            }
        }
        Rect drawRect = dirtyRect == null ? boardBounds : dirtyRect;
        // Copied before lockCanvas, which may change the rectangle it is given.
        Rect copyRect = drawRect == null ? null : new Rect(drawRect);
        long startNanos = SystemClock.elapsedRealtimeNanos();
        Canvas canvas = surfaceHolder.lockCanvas(drawRect);
        if (canvas == null) {
            // Unlike renderRegion, a failed lock is not retried here.
            return;
        }
        boolean eraseMode = isEraseMode();
        RectF latestViewport = null;
        float scale;
        float offsetX;
        float offsetY;
        BoardState boardState = null;
        try {
            synchronized (drawLock) {
                boardState = BoardController.getInstance().currentBoard;
                if (boardState == null) return;
                scale = boardState.scale;
                offsetX = boardState.offsetX;
                offsetY = boardState.offsetY;
                Bitmap bgBitmap = backgroundBitmap;
                boolean bgReady = bgBitmap != null && !bgBitmap.isRecycled();
                if (bgReady) {
                    bgBitmap.getWidth();
                    bgBitmap.getHeight();
                }
                // Erase mode clears the whole canvas when there is no rectangle and only the
                // clipped area otherwise.
                if (eraseMode) {
                    if (drawRect == null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    } else {
                        canvas.save();
                        canvas.clipRect(drawRect);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.restore();
                    }
                }
                BrushSettings brushSettings = BoardController.getInstance().screenSize;
                int brushSize;
                synchronized (brushSettings) {
                    brushSize = brushSettings.size;
                }
                if (!eraseMode && bgReady) {
                    boardRenderer.drawBackground(
                            canvas,
                            bgBitmap,
                            scale,
                            offsetX,
                            offsetY,
                            BoardController.getInstance().settings.backgroundColor,
                            brushSize,
                            null
                    );
                }
                LinkedList<MediaLayer> mediaLayers = boardState.getMediaLayers();
                drawMediaLayers(canvas, mediaLayers, scale, offsetX, offsetY);
                CopyOnWriteArrayList<BaseOperation> allOperations = boardState.snapshotOperations();
                int totalOperations = allOperations.size();
                List<BaseOperation> operationsToDraw = null;
                SpatialIndex index = boardState.operationStore;
                // The spatial index is consulted only for partial redraws of a real rectangle.
                if (index != null && index.isEnabled() && !redrawAllLayers && drawRect != null) {
                    SpatialIndex.QueryResult result = index.query(drawRect, scale, offsetX, offsetY);
                    operationsToDraw = result.results;
                }
                // With no index results, every DrawOperation is scanned. Operations linked to a
                // media layer are left out because drawAnnotations draws them with that layer's
                // transform. Only drawable shapes are kept.
                if (operationsToDraw == null || operationsToDraw.isEmpty()) {
                    LinkedList<BaseOperation> collected = new LinkedList<>();
                    for (BaseOperation op : allOperations) {
                        if (!(op instanceof DrawOperation)) continue;
                        boolean linkedToLayer = false;
                        for (MediaLayer layer : mediaLayers) {
                            if (boardState.isOperationOnLayer(op, layer)) {
                                linkedToLayer = true;
                                break;
                            }
                        }
                        if (!linkedToLayer && op.getShape().isDrawable()) {
                            collected.add(op);
                        }
                    }
                    operationsToDraw = collected;
                }
                int drawnCount = operationsToDraw.size();
                int drawableCount = operationsToDraw.size();
                if (boardBitmap != null && !boardBitmap.isRecycled()) {
                    // A partial update clears and redraws only drawRect inside the cache and
                    // copies back only that area; otherwise the whole cache is cleared and
                    // rebuilt.
                    boolean partialUpdate = !redrawAllLayers && drawRect != null;
                    if (partialUpdate) {
                        // This save and clip are undone by the cacheCanvas.restore in the partial
                        // branch below, so the clip does not persist into later frames.
                        cacheCanvas.save();
                        cacheCanvas.clipRect(drawRect);
                        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    } else {
                        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                    for (BaseOperation op : operationsToDraw) {
                        if (!(op instanceof DrawOperation)) continue;
                        BaseShape shape = op.getShape();
                        if (partialUpdate && drawRect != null) {
                            // Shapes whose cached screen bounds are null or miss drawRect are
                            // skipped during a partial redraw.
                            Rect bounds = shape.getCachedBounds(scale, offsetX, offsetY);
                            if (bounds == null || !Rect.intersects(bounds, drawRect)) continue;
                        }
                        shape.onDrawWithOffset(cacheCanvas, offsetX, offsetY, scale);
                    }
                    if (partialUpdate) {
                        cacheCanvas.restore();
                        canvas.save();
                        canvas.clipRect(drawRect);
                        canvas.drawBitmap(boardBitmap, 0, 0, null);
                        canvas.restore();
                    } else {
                        canvas.drawBitmap(boardBitmap, 0, 0, null);
                    }
                }
                // Passing redrawAllLayers as the preview flag means a layer's pending stroke shows
                // only on full redraws.
                drawAnnotations(canvas, boardState, mediaLayers, scale, offsetX, offsetY, redrawAllLayers);
                MediaLayer selectedLayer = BoardController.getInstance().selectedLayer;
                drawSelectionBorder(canvas, selectedLayer, scale, offsetX, offsetY);
                // Stored snapshots are updated while still under drawLock, so they match the frame
                // just drawn.
                latestViewport = updateViewport(boardState);
            }
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
        long durationNanos = SystemClock.elapsedRealtimeNanos() - startNanos;
        long bitmapBytes = RenderStats.bitmapBytes(boardBitmap) + RenderStats.bitmapBytes(backgroundBitmap);
        // Stats read scale and offsets from boardState after drawing; boardState is non-null here
        // because its null check returns before this point.
        RenderStats.record(copyRect, latestViewport, durationNanos, boardState.scale, boardState.offsetX, boardState.offsetY, bitmapBytes);
    }

    /**
     * The argument must not be null, since its size is read first. In erase mode it is neither
     * stored nor recycled; the current background is recycled instead and the board redrawn.
     */
    public final void setBackgroundBitmap(Bitmap backgroundBitmap) {
        int width = backgroundBitmap.getWidth();
        int height = backgroundBitmap.getHeight();
        if (isEraseMode()) {
            recycleBackground();
            render(null);
            return;
        }
        synchronized (drawLock) {
            Bitmap oldBg = this.backgroundBitmap;
            if (oldBg != null) {
                oldBg.isRecycled();
            }
            // The old bitmap is recycled only if it differs from the new one and is still live, so
            // passing the current bitmap again keeps it usable.
            if (this.backgroundBitmap != null && this.backgroundBitmap != backgroundBitmap && !this.backgroundBitmap.isRecycled()) {
                int oldWidth = this.backgroundBitmap.getWidth();
                int oldHeight = this.backgroundBitmap.getHeight();
                this.backgroundBitmap.recycle();
                this.backgroundBitmap = null;
            }
            this.backgroundBitmap = backgroundBitmap;
        }
        // Called after leaving drawLock; render takes the lock itself and draws the new background
        // with a full redraw.
        render(null);
    }

    public final void recycleBackground() {
        // Under drawLock, so neither render path can be drawing the bitmap while it is recycled;
        // the field is cleared either way.
        synchronized (drawLock) {
            Bitmap bg = backgroundBitmap;
            if (bg != null && !bg.isRecycled()) {
                bg.recycle();
            }
            backgroundBitmap = null;
        }
    }

    /**
     * Turns the board's viewport into its visible rectangle for the board size and stores copies
     * of both under viewportLock. It returns a fresh copy for stats, or null before boardBounds is
     * set.
     */
    public final RectF updateViewport(BoardState state) {
        if (boardBounds == null) return null;
        ViewportState viewport = state.getViewport();
        RectF visibleRect = ViewportUtils.computeViewportRect(viewport, boardBounds.width(), boardBounds.height());
        ViewportState previous = null;
        synchronized (viewportLock) {
            if (lastViewport != null) {
                previous = copyViewport(lastViewport);
            }
            lastViewport = copyViewport(viewport);
            lastViewportRect.set(visibleRect);
        }
        if (previous != null) {
            previous.toString();
        }
        viewport.toString();
        visibleRect.toShortString();
        return new RectF(visibleRect);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When enabled, the callback sees every event before any layer handling; it is skipped
        // when disabled.
        int action = event.getActionMasked();
        if (!whiteboardEnabled) {
            return false;
        }
        if (activityCallback != null) {
            activityCallback.onTouchEvent(event);
        }
        BoardController activity = BoardController.getInstance();
        if (activity.currentBoard != null) {
            // Scale is floored at 0.001 so the screen-to-board conversion never divides by zero.
            // The mapping is screen minus offset, divided by scale, which is the inverse of how
            // layers are drawn.
            float scale = Math.max(0.001f, activity.currentBoard.scale);
            float boardX = (event.getX() - activity.currentBoard.offsetX) / scale;
            float boardY = (event.getY() - activity.currentBoard.offsetY) / scale;
            // On touch down, a locked selected layer under the finger keeps its selection and
            // starts a drag forwarded to the controller. Otherwise the selection is cleared and
            // listeners are notified.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                LinkedList<MediaLayer> layers = activity.currentBoard.getMediaLayers();
                if (activity.selectedLayer != null && activity.selectedLayer.locked && activity.selectedLayer.contains(boardX, boardY)) {
                    activity.dragging = true;
                    activity.currentBoard.activeLayer = activity.selectedLayer;
                    return activity.dispatchLayerTouch(event, activity.selectedLayer);
                }
                activity.selectedLayer = null;
                activity.notifyListener();
                // Iterates from last to first because drawMediaLayers paints in list order, so the
                // topmost layer is hit first. A hit on an unlocked layer is consumed here; with no
                // hit, control falls through to handleTouch.
                for (int i = layers.size() - 1; i >= 0; i--) {
                    MediaLayer layer = layers.get(i);
                    if (layer == null) continue;
                    if (!layer.contains(boardX, boardY)) continue;
                    activity.selectedLayer = layer;
                    activity.notifyListener();
                    activity.lastTouchX = boardX;
                    activity.lastTouchY = boardY;
                    if (layer.locked) {
                        activity.dragging = true;
                        activity.currentBoard.activeLayer = layer;
                        return activity.dispatchLayerTouch(event, layer);
                    }
                    return true;
                }
            } else if (activity.selectedLayer != null) {
                int pointerCount = event.getPointerCount();
                int actionMasked = event.getActionMasked();
                // A second finger records baseline span, angle, size and rotation for the pinch
                // handled on move.
                if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && pointerCount >= 2) {
                    activity.initialSpan = BoardController.getSpacing(event);
                    activity.initialAngle = BoardController.getAngle(event);
                    activity.initialWidth = activity.selectedLayer.width;
                    activity.initialHeight = activity.selectedLayer.height;
                    activity.initialRotation = activity.selectedLayer.rotation;
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    if (activity.dragging) {
                        return activity.dispatchLayerTouch(event, activity.selectedLayer);
                    }
                    // Size scales by the span ratio, each side at least 80, and rotation adds the
                    // angle change. Span 200 to 300 gives 1.5, so width 100 becomes 150, while
                    // width 40 gives 60 and is raised to 80.
                    if (pointerCount >= 2 && activity.initialSpan > 0f) {
                        float scalePinch = BoardController.getSpacing(event) / activity.initialSpan;
                        activity.selectedLayer.width = Math.max(80f, activity.initialWidth * scalePinch);
                        activity.selectedLayer.height = Math.max(80f, activity.initialHeight * scalePinch);
                        float angleDelta = BoardController.getAngle(event) - activity.initialAngle;
                        activity.selectedLayer.rotation = activity.initialRotation + angleDelta;
                        if (activity.surfaceView != null) {
                            ((BoardSurfaceView) activity.surfaceView).render(null);
                        }
                    } else {
                        // One finger moves the layer by the board-space change since the last
                        // touch, then updates the reference point.
                        activity.selectedLayer.centerX += boardX - activity.lastTouchX;
                        activity.selectedLayer.centerY += boardY - activity.lastTouchY;
                        activity.lastTouchX = boardX;
                        activity.lastTouchY = boardY;
                        if (activity.surfaceView != null) {
                            ((BoardSurfaceView) activity.surfaceView).render(null);
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Ending a drag forwards the final event, then clears the drag flag and the
                    // board's active layer.
                    if (activity.dragging) {
                        boolean handled = activity.dispatchLayerTouch(event, activity.selectedLayer);
                        activity.dragging = false;
                        activity.currentBoard.activeLayer = null;
                        return handled;
                    }
                    HashMap<String, Boolean> selectionMap = activity.flags;
                    if (activity.currentBoard == null) {
                        BoardState createdState;
                        synchronized (activity) {
                            activity.currentBoard = activity.getOrCreateBoard("0");
                            activity.flushPendingBoard();
                            createdState = activity.currentBoard;
                        }
                        activity.currentBoard = createdState;
                    }
                    // Marks the current board in the controller's flags map; resetting initialSpan
                    // means a new pinch needs a fresh second-finger down.
                    selectionMap.put(activity.currentBoard.boardId, Boolean.TRUE);
                    activity.initialSpan = 0f;
                }
                // With a layer selected, every event not returned earlier is consumed here and
                // never reaches the board.
                return true;
            }
            // Touches not claimed by layer handling go to the current board's own handler.
            return activity.currentBoard.handleTouch(event);
        }
        return false;
    }

    public void setActivityCallback(TouchCallback callback) {
        // Replaces any previous callback; null stops forwarding.
        activityCallback = callback;
    }


    public void setWhiteboardEnable(boolean enable) {
        // False makes onTouchEvent return false for every event without calling the callback.
        whiteboardEnabled = enable;
    }


}
