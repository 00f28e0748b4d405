/*
 * Holds the drawing state of one board: committed operations, the stroke in progress, viewport
 * scale and offsets, the eraser overlay and a background back buffer. handleTouch turns
 * MotionEvents into shapes, either from a registered brush or a built-in path. Moves extend the
 * pending operation, and invalidateShape queues dirty rectangles on the surface. finishStroke
 * commits the stroke through addOperation, which also tags locked layers and feeds the spatial
 * index. applyDrawEvent, applyMoveEvent and applyRemoveEvent replay incoming strokes and debounce
 * saves on the work thread that setBoardState creates, so setBoardState must run before any save
 * or erase timeout is posted. buildBoardInfo serializes viewport, layers and draw operations;
 * reset and release clear the state and free bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.tool.doodlesdk.R;
import com.tool.doodlesdk.bean.BoardInfo;
import com.tool.doodlesdk.bean.MediaLayer;
import com.tool.doodlesdk.bean.ViewportState;
import com.tool.doodlesdk.board.data.DataBase;
import com.tool.doodlesdk.board.data.DataFactory;
import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.shapes.BaseShape;
import com.tool.doodlesdk.board.shapes.EraserPath;
import com.tool.doodlesdk.board.shapes.EraserShape;
import com.tool.doodlesdk.board.shapes.NoSharpPath;
import com.tool.doodlesdk.board.shapes.SharpPath;
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public final class BoardState {
    public final String boardId;
    public final Context appContext;
    /**
     * One density-independent pixel converted to device pixels and truncated to int, e.g. density
     * 2.75 gives 2.
     */
    public final int onePx;

    public BoardInfo boardInfo;

    /**
     * Monitor objects: layerLock guards copies of the media layer list, direct drawing on the
     * surface canvas and release; eraserLock guards extending the active eraser.
     */
    public final byte[] layerLock = new byte[1];
    public final byte[] eraserLock = new byte[1];

    public final BrushRegistry toolRegistry;
    public final ToolStateStore layerStore;

    /**
     * Session settings such as tool type, size, mode, sharpness, colors and surface size; replaced
     * wholesale by setBoardState.
     */
    public BoardSession boardState;

    public Bitmap backBuffer;
    public BoardView surface;

    public MediaLayer activeLayer;

    public BoardHandler workHandler;
    /**
     * Posted 3 s after an eraser stroke ends and removed again when the next touch goes down.
     */
    public InitRunnable eraseTimeout;
    /**
     * Save task that scheduleSave reposts with a 200 ms delay on every call.
     */
    public DispatchTask saveTask;

    public EraserShape activeEraser;
    public volatile Bitmap eraserBitmap;
    /**
     * Pointer id whose coordinates drive the current stroke; -1 means no pointer is tracked.
     */
    public int activePointerId;

    public final ScaleGestureHandler scaleGesture;
    public final OperationStack pendingBuffer;
    /**
     * Twice the platform scaled touch slop; while the first finger has moved less than this, a
     * second finger can still turn the gesture into multi-touch.
     */
    public final double touchSlop;
    public final int minPointers;

    public float scale = 1.0f;
    public float pendingScale = 1.0f;

    /**
     * Committed operations in sequence order; callers copy them into a CopyOnWriteArrayList before
     * iterating so the list can change meanwhile.
     */
    public final List<BaseOperation> operations =
            Collections.synchronizedList(new LinkedList<>());
    /**
     * Spatial index of committed operations; stays the empty instance unless setBoardState
     * receives an indexed session.
     */
    public SpatialIndex operationStore;

    public final OperationOrder seqComparator = new OperationOrder();
    /**
     * Stroke currently being drawn; it is not in operations until finishStroke or the next down
     * commits it.
     */
    public BaseOperation pendingOperation = null;

    /**
     * Sequence id taken on ACTION_DOWN and used both to create the shape and as the operation's
     * seq.
     */
    public long strokeStartTime;

    /**
     * Viewport offsets and scale passed to every new shape and written out by buildBoardInfo.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float lastScale = 1.0f;

    public float lastTouchX = 0.0f;
    public float lastTouchY = 0.0f;

    /**
     * Gesture tracking fields; -1 marks "unset" and they are reset on every down, up and cancel.
     */
    public boolean multiTouch = false;
    public long downTime = -1L;
    public float downX = -1.0f;
    public float downY = -1.0f;
    public double moveDistance = -1.0;
    /**
     * Wall-clock time of the last down; a second finger within 100 ms of it can cancel the stroke.
     */
    public long lastTapTime;
    /**
     * Set when a second finger cancels the stroke; until the gesture ends, events go to
     * scaleGesture instead of drawing.
     */
    public boolean suppressStroke;
    /**
     * When set, incoming draw events leave the selected tool in layerStore unchanged.
     */
    public boolean readOnly;
    /**
     * Brush and tool id of the stroke in progress; isEraserActive checks them first and
     * finishStroke clears them.
     */
    public Brush2 activeTool;
    public String activeToolId;

    /**
     * Both registries are optional; without them every stroke falls back to the built-in pen and
     * eraser paths chosen from the session settings.
     */
    public BoardState(String boardId, Context context, BoardInfo boardInfo,
               @Nullable BrushRegistry toolRegistry, @Nullable ToolStateStore layerStore) {
        this.activePointerId = -1;
        this.boardState = new BoardSession();
        this.suppressStroke = false;
        this.operationStore = SpatialIndex.Empty.INSTANCE;

        // Blocks zoom steps that would push the scale beyond the 0.3 .. 3.0 range
        MatrixFilter scaleFilter = new MatrixFilter() {
            public long timestamp;

            @Override
            public final boolean accept(Matrix m) {
                float[] values = new float[9];
                m.getValues(values);
                // Scale this matrix step would produce: the matrix's x scale multiplied by the
                // current scale.
                float sx = values[Matrix.MSCALE_X] * scale;

                // Rejects a step only when the current scale sits exactly on a bound and the step
                // goes past it; e.g. scale 3.0 with a matrix scale of 1.1 gives 3.3 and is
                // rejected, while scale 2.9 with the same step is accepted.
                return (scale != 0.3f || !(sx < 0.3f)) &&
                        (scale != 3.0f || !(sx > 3.0f));
            }
        };

        this.boardId = boardId;
        // Keeps the application context rather than the passed one, so this state holds no
        // reference to the caller's context.
        this.appContext = context.getApplicationContext();
        this.onePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                this.appContext.getResources().getDisplayMetrics());

        this.boardInfo = boardInfo;
        this.toolRegistry = toolRegistry;
        this.layerStore = layerStore;
        // Decoded once here; eraseAt hands it to each new eraser shape only when decoding produced
        // a bitmap.
        this.eraserBitmap = BitmapFactory.decodeResource(this.appContext.getResources(),
                R.drawable.bb_icon_eraser_bg_1);
        this.scaleGesture = new ScaleGestureHandler(scaleFilter);
        this.pendingBuffer = new OperationStack();
        this.touchSlop = 2 * ViewConfiguration.get(context).getScaledTouchSlop();
        this.minPointers = 2;
    }

    /**
     * Swaps the session and rebuilds the spatial index from the current operations when the
     * session is indexed. The eraser timeout, work thread and save task are created only on the
     * first call; later calls reuse them.
     */
    public final void setBoardState(BoardSession sharedState) {
        this.boardState = sharedState;

        boolean indexed = sharedState != null && sharedState.indexed;
        if (indexed) {
            // Cell size for the stroke indexer: 256 dp converted to pixels.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.0F,
                    this.appContext.getResources().getDisplayMetrics());
            VisibleStrokeIndexer indexer = new VisibleStrokeIndexer(size);
            this.operationStore = indexer;
            // Cleared before the current operations are re-added, so the index holds exactly the
            // committed list.
            indexer.reset();

            for(BaseOperation op : this.operations) {
                this.operationStore.add(op);
            }
        } else {
            this.operationStore = SpatialIndex.Empty.INSTANCE;
        }

        if (this.eraseTimeout == null) {
            this.eraseTimeout = new InitRunnable();
        }

        if (this.workHandler == null) {
            // One background looper per board, named with the board id; getLooper waits until the
            // started thread has prepared its looper.
            HandlerThread workThread = new HandlerThread("boardDataHandler" + this.boardId);
            workThread.start();
            this.workHandler = new BoardHandler(workThread.getLooper());
        }

        if (this.saveTask == null) {
            this.saveTask = new DispatchTask(this, 10);
        }

    }

    /**
     * With no pending stroke, only clears the eraser overlay and the active tool. Otherwise it
     * adds the active pointer's last position as a final point, commits the stroke with indexing
     * and clears the tool and eraser. When the active pointer is missing from the event, nothing
     * is committed and the stroke stays pending.
     */
    public final void finishStroke(MotionEvent event) {
        if (this.pendingOperation == null) {
            if (this.activeEraser != null) {
                this.activeEraser = null;
                this.refreshSurface();
            }
            this.activeTool = null;
            this.activeToolId = null;
            return;
        }

        int index = event.findPointerIndex(this.activePointerId);
        int pointerId = this.activePointerId;
        if (index >= 0) {
            float x = event.getX(index);
            float y = event.getY(index);
            long now = SequenceIds.next();

            if (this.pendingOperation != null) {
                // The final point is added only for an eraser, or when the shape was started by
                // this same pointer id, so another finger's position never joins the stroke.
                if (this.isEraserActive() || this.pendingOperation.getShape().getPointId() == pointerId) {
                    this.pendingOperation.getShape().onActionMove(x, y, now);
                    this.invalidateShape(this.pendingOperation.getShape());
                }
            }

            if (this.pendingOperation != null) {
                // Committed with save=true, so the stroke also enters the spatial index.
                this.addOperation(this.pendingOperation, true);
                // Every commit empties pendingBuffer's stack.
                AbstractCollection items = this.pendingBuffer.stack;
                if (!items.isEmpty()) {
                    items.clear();
                }

                DoodleEvent.flush();
                this.pendingOperation = null;
            }

            this.activeTool = null;
            this.activeToolId = null;
            if (this.activeEraser != null) {
                this.activeEraser = null;
                this.refreshSurface();
            }

            DoodleEvent.flush();
        }
    }

    /**
     * Appends to operations and, when the target layer is locked, records the shape's sequence on
     * that layer once. A null operation is ignored.
     */
    public final void addOperation(@Nullable BaseOperation operation, boolean save) {
        if (operation == null) {
            return;
        }

        this.operations.add(operation);
        // The active layer wins; without one, the layer selected in BoardController is used.
        MediaLayer targetLayer = this.activeLayer != null ? this.activeLayer : BoardController.getInstance().selectedLayer;

        if (targetLayer != null && targetLayer.locked && operation.getShape() != null) {
            if (targetLayer.annotationSequences == null) {
                targetLayer.annotationSequences = new LinkedList<>();
            }
            long shapeSequence = operation.getShape().getShapeSequence();
            // The contains check keeps each shape sequence at most once per layer, even when an
            // operation is added again as in applyRemoveEvent.
            if (!targetLayer.annotationSequences.contains(shapeSequence)) {
                targetLayer.annotationSequences.add(shapeSequence);
            }
        }

        BaseShape shape = operation.getShape();
        if (shape != null) {
            Objects.toString(operation.getType());
            shape.getToolId();
            shape.isEraser();
            this.operations.size();
        }

        // save=false leaves the spatial index untouched; applyRemoveEvent uses it when it only
        // reorders an existing operation.
        if (save) {
            this.operationStore.add(operation);
        }

    }

    /**
     * The first call creates the eraser overlay at (x, y) from session mode, size, eraser width
     * and the current viewport; later calls extend it until finishStroke or reset sets
     * activeEraser back to null.
     */
    public final void eraseAt(float x, float y) {
        if (this.activeEraser == null) {
            this.activeEraser = new EraserShape(
                    SequenceIds.next(), x, this.offsetX, y, this.offsetY,
                    this.boardState.mode, this.boardState.size,
                    this.lastScale, this.boardState.eraserWidth);
            float size = this.boardState.eraserWidth;
            if (this.eraserBitmap != null) {
                this.activeEraser.setEraserBitmap(this.eraserBitmap);
            }

        } else {
            // Moves are applied under eraserLock.
            synchronized(this.eraserLock) {
                long now = SequenceIds.next();
                this.activeEraser.onActionMove(x, y, now);
            }
        }
    }

    /**
     * Returns false only when an up or cancel ends a stroke that a second finger suppressed; every
     * other event returns true, including pointer counts above 15.
     */
    public final boolean handleTouch(MotionEvent event) {
        // Events with more than 15 pointers still reset tracking on up or cancel, but skip stroke
        // handling.
        boolean limited = event.getPointerCount() <= 15;
        int actionMasked = event.getActionMasked();
        // ACTION_DOWN: resets tracking, records the down point and starts a new shape.
        if (actionMasked == 0) {
            this.activePointerId = -1;
            this.multiTouch = false;
            this.downTime = -1L;
            this.downX = -1.0F;
            this.downY = -1.0F;
            this.moveDistance = -1.0;
            this.downTime = SystemClock.elapsedRealtime();
            this.activePointerId = event.getPointerId(0);
            this.lastTapTime = System.currentTimeMillis();
            int p = this.activePointerId;
            int index = event.findPointerIndex(p);
            // A new touch cancels any queued eraser timeout.
            if (this.workHandler != null && this.eraseTimeout != null) {
                this.workHandler.removeCallbacks(this.eraseTimeout);
            }

            float x = event.getX(index);
            float y = event.getY(index);
            this.downX = x;
            this.downY = y;
            this.lastTouchX = x;
            this.lastTouchY = y;
            // With finger drawing switched off in the board settings a finger starts no stroke; it still pinches.
            if (!this.boardState.fingerDrawingEnabled && event.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER) {
                return true;
            }
            this.strokeStartTime = SequenceIds.next();
            // Tool resolution: the brush registered under currentToolId, else the registered
            // "pen-path" brush, else the built-in switch below.
            String toolId = this.currentToolId();
            Brush2 toolDef = null;
            if (this.toolRegistry != null && !TextUtils.isEmpty(toolId)) {
                toolDef = (Brush2) this.toolRegistry.brushes.get(toolId);
            }

            if (toolDef == null && this.toolRegistry != null) {
                toolDef = (Brush2) this.toolRegistry.brushes.get("pen-path");
            }

            ItemState prefs = null;
            // Per-tool settings come from layerStore; when absent they are rebuilt from the
            // session, and only the eraser tool takes the session eraser size as priority.
            if (this.layerStore != null && !TextUtils.isEmpty(toolId)) {
                prefs = this.layerStore.getTool(toolId);
            }

            if (prefs == null) {
                prefs = new ItemState(toolId != null ? toolId : "pen-path");
                prefs.mode = this.boardState.mode;
                prefs.flags = this.boardState.size;
                prefs.enabled = this.boardState.enabled;
                prefs.index = this.boardState.sharpness;
                if ("eraser-path".equals(toolId)) {
                    prefs.priority = this.boardState.eraserSize;
                }
            }

            BaseShape s = null;

            Objects.toString(this.boardState != null ? this.boardState.toolType : null);

            if (toolDef != null) {
                Brush2.TouchInfo ctx = new Brush2.TouchInfo(
                        this.strokeStartTime, x, y, this.offsetX, this.offsetY,
                        this.lastScale, p, prefs);
                // A registered brush builds the shape through its own factory and stamps its id
                // and eraser flag on it; a brush without a factory falls through to the built-in
                // paths.
                s = toolDef.shapeFactory == null ? null : toolDef.shapeFactory.createShape(ctx);
                if (s != null) {
                    s.setToolId(toolDef.id);
                    s.setEraser(toolDef.eraser);
                }
            }

            if (s == null) {
                long now = this.strokeStartTime;

                // Ordinal 1 builds a pen path and ordinal 2 an eraser path; any other ordinal
                // leaves no shape, so the down starts no stroke.
                switch(this.boardState.toolType.ordinal()) {
                    case 1:
                        // Only sharpness 2 with the session flag enabled yields a SharpPath;
                        // sharpness 1, sharpness 0 or a disabled flag yield a NoSharpPath.
                        if (this.boardState.enabled && this.boardState.sharpness != 0) {
                            if (this.boardState.sharpness == 2) {
                                s = new SharpPath(now, x, this.offsetX, y, this.offsetY, this.boardState.mode, this.boardState.size, this.lastScale, p);
                            } else {
                                s = new NoSharpPath(now, x, this.offsetX, y, this.offsetY, this.boardState.mode, this.boardState.size, this.lastScale, p);
                            }
                        } else {
                            s = new NoSharpPath(now, x, this.offsetX, y, this.offsetY, this.boardState.mode, this.boardState.size, this.lastScale, p);
                        }
                        s.setToolId(s instanceof SharpPath ? "pen-path" : "pen-ballpoint");
                        break;
                    case 2:
                        s = new EraserPath(now, x, this.offsetX, y, this.offsetY, this.boardState.eraserSize, this.lastScale, p);
                        s.setToolId("eraser-path");
                        // A built-in eraser stroke also starts the eraser overlay at the down
                        // point.
                        this.eraseAt(x, y);
                }
            } else if (toolDef != null && toolDef.eraser) {
                this.eraseAt(x, y);
            }

            if (s != null) {
                this.activeTool = toolDef;
                this.activeToolId = s.getToolId();
                s.isEraser();
                // A stroke left pending without an up is committed before the new one replaces it.
                if (this.pendingOperation != null) {
                    this.addOperation(this.pendingOperation, true);
                    this.pendingOperation = null;
                }

                BaseOperation op = null;
                // A brush may wrap its shape in its own operation type; otherwise a plain
                // DrawOperation is used.
                if (toolDef != null && toolDef.shapeWrapper != null) {
                    op = toolDef.shapeWrapper.createDrawOperation(s);
                }

                if (op == null) {
                    op = new DrawOperation(s);
                }

                this.pendingOperation = op;
                // Seq equals the stroke's start id, so OperationOrder sorts strokes by start.
                this.pendingOperation.setSeq(this.strokeStartTime);
            }
        } else if (actionMasked == 1 || actionMasked == 3) {
            if (limited) {
                if (this.isEraserActive()) {
                    if (this.workHandler != null && this.eraseTimeout != null) {
                        this.workHandler.removeCallbacks(this.eraseTimeout);
                        // Ending an eraser stroke restarts the 3 s timeout, so only the last of
                        // several quick strokes lets it fire.
                        this.workHandler.postDelayed(this.eraseTimeout, 3000L);
                    }
                }

                this.finishStroke(event);
                // A suppressed gesture forwards its final event to the scale handler, clears the
                // flag and returns false without resetting the tracking fields.
                if (this.suppressStroke) {
                    this.scaleGesture.onTouchEvent(event);
                    this.suppressStroke = false;
                    return false;
                }
            }

            this.activePointerId = -1;
            this.multiTouch = false;
            this.downTime = -1L;
            this.downX = -1.0F;
            this.downY = -1.0F;
            this.moveDistance = -1.0;
        } else if (actionMasked == 5) {
            if (!this.multiTouch && event.getPointerCount() >= this.minPointers &&
                    SystemClock.elapsedRealtime() - this.downTime < 150L && this.moveDistance < this.touchSlop) {
                this.multiTouch = true;
            }

            if (limited && this.multiTouch && !this.suppressStroke && this.boardState.canMultiTouch) {

                String rid = this.currentToolId();
                Brush2 rt = null;
                if (this.toolRegistry != null && !TextUtils.isEmpty(rid)) {
                    rt = (Brush2) this.toolRegistry.brushes.get(rid);
                }

                if (rt == null && this.toolRegistry != null) {
                    rt = (Brush2) this.toolRegistry.brushes.get("pen-path");
                }

                // For a non-eraser tool, a second finger within 100 ms of the first down drops the
                // pending stroke without committing it and hands the gesture to pinch zoom.
                boolean le = rt != null ? rt.eraser : this.boardState.toolType == ToolType.PATH_ERASER;
                long et = System.currentTimeMillis() - this.lastTapTime;
                if (!le && et <= 100L) {
                    if (this.pendingOperation != null) {
                        this.pendingOperation = null;
                    }

                    this.suppressStroke = true;
                }
            }
        } else if (actionMasked == 2) {
            if (limited) {
                if ((!this.multiTouch || event.getPointerCount() < this.minPointers) && this.pendingOperation != null) {

                    int index = event.findPointerIndex(this.activePointerId);
                    int pointerId = this.activePointerId;
                    if (index >= 0) {
                        float x = event.getX(index);
                        float y = event.getY(index);

                        // Changes of 0.1 px or less on both axes are treated as no movement and
                        // add no point.
                        boolean moved = Math.abs(x - this.lastTouchX) > 0.1F || Math.abs(y - this.lastTouchY) > 0.1F;
                        this.lastTouchX = x;
                        this.lastTouchY = y;

                        if (moved) {
                            if (this.isEraserActive() && this.pendingOperation.getShape() != null) {
                                this.eraseAt(x, y);
                            }

                            long now = SequenceIds.next();
                            // Only the pointer that started the shape extends it, except for
                            // erasers.
                            if (this.pendingOperation.getShape() != null && (this.isEraserActive() || this.pendingOperation.getShape().getPointId() == pointerId)) {
                                this.pendingOperation.getShape().onActionMove(x, y, now);
                                this.invalidateShape(this.pendingOperation.getShape());
                            }
                        }
                    }
                }

                // Distance from the down point, updated only until it reaches touchSlop and then
                // frozen; the initial -1 lets the first move compute it.
                if (!(this.moveDistance >= this.touchSlop)) {
                    int index = event.findPointerIndex(this.activePointerId);
                    if (index >= 0) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        this.moveDistance = Math.sqrt(Math.pow(x - this.downX, 2.0) + Math.pow(y - this.downY, 2.0));
                    }
                }
            }
        } else if (actionMasked == 6) {
            if (event.findPointerIndex(this.activePointerId) == event.getActionIndex()) {
                this.finishStroke(event);
                this.activePointerId = -1;
            }
        }

        // While a stroke is suppressed during multi-touch, every event also goes to the scale
        // gesture handler.
        if (this.suppressStroke && this.multiTouch) {
            this.scaleGesture.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Precedence: the active tool id, then the active brush flag, then the pending shape's flag,
     * then the brush resolved as in handleTouch, and finally the session tool type.
     */
    public final boolean isEraserActive() {
        boolean ae = !TextUtils.isEmpty(this.activeToolId) && "eraser-path".equals(this.activeToolId);
        if (ae) {
            return true;
        } else {
            if (this.activeTool != null) {
                return this.activeTool.eraser;
            } else {
                if (this.pendingOperation != null && this.pendingOperation.getShape() != null) {
                    return this.pendingOperation.getShape().isEraser();
                } else {
                    String toolId = this.currentToolId();
                    Brush2 toolDef = null;
                    if (this.toolRegistry != null && !TextUtils.isEmpty(toolId)) {
                        toolDef = (Brush2) this.toolRegistry.brushes.get(toolId);
                    }

                    if (toolDef == null && this.toolRegistry != null) {
                        toolDef = (Brush2) this.toolRegistry.brushes.get("pen-path");
                    }

                    return toolDef != null ? toolDef.eraser : this.boardState.toolType == ToolType.PATH_ERASER;
                }
            }
        }
    }

    /**
     * Precedence: a non-empty current key in layerStore, then the session tool type; with neither,
     * "pen-path".
     */
    public final String currentToolId() {
        if (this.layerStore != null && !TextUtils.isEmpty(this.layerStore.currentKey)) {
            return this.layerStore.currentKey;
        } else if (this.boardState != null && this.boardState.toolType == ToolType.PATH_ERASER) {
            return "eraser-path";
        } else if (this.boardState != null && this.boardState.toolType == ToolType.PATH) {
            return !this.boardState.enabled || this.boardState.sharpness == 0 ? "pen-ballpoint" : "pen-path";
        } else {
            return "pen-path";
        }
    }

    /**
     * Committed operations followed by the pending one; addAll copies through the synchronized
     * list's toArray, which runs under that list's lock.
     */
    public final CopyOnWriteArrayList snapshotOperations() {
        CopyOnWriteArrayList<BaseOperation> copy = new CopyOnWriteArrayList<>();
        copy.addAll(this.operations);
        if (this.pendingOperation != null) {
            copy.add(this.pendingOperation);
        }

        return copy;
    }

    /**
     * True when the shape's sequence is recorded on the layer, or when the layer is the active one
     * and the operation is the stroke in progress; a layer with no recorded sequences always gives
     * false.
     */
    public final boolean isOperationOnLayer(BaseOperation operation, MediaLayer layer) {
        if (operation != null && operation.getShape() != null && layer != null) {
            if (layer.annotationSequences != null &&
                    (layer.annotationSequences.contains(operation.getShape().getShapeSequence()) ||
                            this.activeLayer == layer && operation == this.pendingOperation)) {

                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Draws one frame with matrix m: the background (skipped in erase mode) and then the board
     * bitmap, both under BoardSurfaceView.drawLock. The canvas is posted whenever it was locked,
     * even if no board is current and nothing is drawn.
     */
    public final void renderTo(Matrix m) {
        if (this.surface != null) {
            BoardSurfaceView view = (BoardSurfaceView) this.surface;
            if (view.surfaceReady && m != null) {
                Canvas canvas = view.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    synchronized (BoardSurfaceView.drawLock) {
                        // Viewport values come from the controller's current board, not
                        // necessarily from this instance.
                        BoardState active = BoardController.getInstance().currentBoard;
                        if (active != null) {
                            float activeScale = active.lastScale;
                            float activeOffsetX = active.offsetX;
                            float activeOffsetY = active.offsetY;
                            BrushSettings holder = BoardController.getInstance().screenSize;
                            int texture;
                            synchronized (holder) {
                                texture = holder.size;
                            }
                            if (!BoardSurfaceView.isEraseMode()) {
                                Bitmap background = view.backgroundBitmap;
                                if (background != null && !background.isRecycled()) {
                                    view.boardRenderer.drawBackground(canvas, view.backgroundBitmap, activeScale, activeOffsetX,
                                            activeOffsetY, BoardController.getInstance().settings.backgroundColor,
                                            texture, m);
                                }
                            }
                            Bitmap drawing = view.boardBitmap;
                            if (drawing != null && !drawing.isRecycled()) {
                                canvas.drawBitmap(view.boardBitmap, m, null);
                            }
                        }
                        view.surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

    }

    /**
     * Asks the surface to redraw with a null argument.
     */
    public final void refreshSurface() {
        if (this.surface != null) {
            ((BoardSurfaceView) this.surface).render(null);
        }

    }

    /**
     * With an active layer, only that layer's dirty rectangle is queued and the shape is not drawn
     * here; without one, the current path segment is drawn onto the surface canvas under layerLock
     * and its bounds are queued.
     */
    public final void invalidateShape(BaseShape shape) {
        if (shape != null && this.surface != null) {
            if (this.activeLayer != null) {
                BoardSurfaceView view = (BoardSurfaceView) this.surface;
                if (view.surfaceReady && view.ready) {
                    synchronized (BoardSurfaceView.drawLock) {
                        Bitmap drawing = view.boardBitmap;
                        if (drawing != null && !drawing.isRecycled()) {
                            BoardState active = BoardController.getInstance().currentBoard;
                            if (active != null) {
                                Rect rect = view.getLayerDirtyRect(this.activeLayer, active.lastScale, active.offsetX, active.offsetY);
                                if (rect != null && view.surfaceReady) {
                                    view.dirtyRects.offer(rect);
                                }
                            }
                        }
                    }
                }
            } else {
                synchronized(this.layerLock) {
                    shape.onDrawCurrentPath(this.surface.getDrawingCanvas());
                    Rect repaint = shape.getCurrentPathBounds();
                    BoardSurfaceView view = (BoardSurfaceView) this.surface;
                    if (view.surfaceReady) {
                        view.dirtyRects.offer(repaint);
                    }
                }
            }

        }
    }

    /**
     * Returns a copy taken under layerLock, or an empty list when the board has no layers.
     */
    public final LinkedList getMediaLayers() {
        if (this.boardInfo != null && this.boardInfo.mediaLayers != null) {
            synchronized (this.layerLock) {
                return new LinkedList<>(this.boardInfo.mediaLayers);
            }
        }
        return new LinkedList<>();
    }

    /**
     * Binds the image at assetPath to the first layer whose assetId matches, then selects that
     * layer, notifies listeners and redraws. Returns false when nothing matches, when the file's
     * bounds are unreadable or when decoding fails.
     */
    public final boolean bindImageAsset(String assetId, String assetPath) {
        synchronized(this.layerLock) {
            // getMediaLayers takes layerLock again, which works because Java monitors are
            // reentrant.
            for (MediaLayer e : (LinkedList<MediaLayer>) this.getMediaLayers()) {
                if (e != null && assetId != null && assetId.equals(e.assetId)) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(assetPath, bounds);
                    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        int w = bounds.outWidth;
                        int h = bounds.outHeight;

                        int inSampleSize;
                        // Doubles the sample size until both sides fit in 2048 px, e.g. 5000x3000
                        // goes 1 to 2 to 4, giving 1250x750.
                        for(inSampleSize = 1; w / inSampleSize > 2048 || h / inSampleSize > 2048; inSampleSize *= 2) {
                        }

                        decodeOptions.inSampleSize = inSampleSize;
                        Bitmap srcBmp = BitmapFactory.decodeFile(assetPath, decodeOptions);
                        if (srcBmp == null) {
                            return false;
                        } else {
                            e.bindRuntimeAsset(assetPath, srcBmp);
                            BoardController settings = BoardController.getInstance();
                            settings.selectedLayer = e;
                            settings.notifyListener();
                            this.refreshSurface();
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Snapshots the viewport, layers and colors, then converts each DrawOperation, including the
     * pending stroke, into data entries; a shape the factory returns null for is skipped.
     */
    public final BoardInfo buildBoardInfo() {
        ViewportState snapshot = this.getViewport();
        BoardInfo info = new BoardInfo(this.boardId);
        info.lastScale = snapshot.lastScale;
        info.scale = snapshot.scale;
        // Offsets are stored on a 10000-unit scale of a 1920x1080 reference, e.g. offsetX 192
        // becomes round(192 * 10000 / 1920) = 1000.
        info.xOffset = Math.round(snapshot.offsetX * 10000.0F / 1920.0F);
        info.yOffset = Math.round(snapshot.offsetY * 10000.0F / 1080.0F);
        info.viewport = snapshot;
        if (this.boardInfo != null && this.boardInfo.mediaLayers != null) {
            info.mediaLayers = new LinkedList<>(this.boardInfo.mediaLayers);
        }
        // Colors and texture come from the loaded board info when present, otherwise from the
        // session.
        if (this.boardInfo != null) {
            info.backgroundColor =
                    this.boardInfo.backgroundColor;
            info.textureType = this.boardInfo.textureType;
            String.format("0x%08X", info.backgroundColor);
        } else {
            info.backgroundColor = this.boardState.backgroundColor;
            info.textureType = this.boardState.textureType;
            String.format("0x%08X", info.backgroundColor);
        }

        try {

            CopyOnWriteArrayList ops = this.snapshotOperations();
            LinkedList<DataBase> dataList = new LinkedList<>();

            for(BaseOperation op : (CopyOnWriteArrayList<BaseOperation>)ops) {
                if (op instanceof DrawOperation) {
                    DataBase data = DataFactory.convertShapeToJson(op.getShape(), this.toolRegistry);
                    if (data != null) {
                        data.setBoardId(this.boardId);
                        data.buildJsonData();
                        dataList.add(data);
                    }
                }
            }

            info.dataList = dataList;
        } catch (JSONException ex) {
            // A stroke that cannot be written fails the save instead of saving the board without
            // its strokes.
            throw new IllegalStateException(ex);
        }

        return info;
    }

    /**
     * Surface size is 0 x 0 when there is no session.
     */
    public final ViewportState getViewport() {
        return (new ViewportState(
                this.lastScale, this.scale, this.offsetX, this.offsetY))
                .setSurfaceSize(this.boardState != null ? this.boardState.width : 0, this.boardState != null ? this.boardState.height : 0);
    }

    /**
     * Replays a remote stroke start. Coordinates are converted back from ratios, the tool and the
     * session size and mode are updated, and the new shape is committed at once with indexing. The
     * save is scheduled before the shape is added.
     */
    public final void applyDrawEvent(DrawEvent e) {
        long eventSequence = e.timestamp;
        float x = RatioConverter.reconvertX(e.x);
        float y = RatioConverter.reconvertY(e.y);
        CopyOnWriteArrayList<BaseOperation> ops = new CopyOnWriteArrayList<>();
        if (this.pendingOperation != null) {
            ops.add(this.pendingOperation);
        }

        ops.addAll(this.operations);
        this.scheduleSave();
        if (this.boardState == null) {
            this.boardState = new BoardSession();
        }

        String toolId = e.toolId;
        if (!this.readOnly && this.layerStore != null && !TextUtils.isEmpty(toolId)) {
            this.layerStore.select(toolId);
        }
        // Math.round(v + 0.5) equals floor(v) + 1 for non-negative v, e.g. 3.2 gives 4 and 3.0
        // also gives 4.
        int size = Math.round(RatioConverter.reconvertY(e.rawSize) + 0.5F);
        this.boardState.mode = e.mode;
        if (this.boardState.hasTools()) {
            ItemState layerState = this.boardState.toolStore.getCurrentTool();
            if (layerState != null) {
                layerState.mode = e.mode;
            }
        }

        this.boardState.size = size;
        if (this.boardState.hasTools()) {
            ItemState layerState = this.boardState.toolStore.getCurrentTool();
            if (layerState != null) {
                layerState.flags = size;
            }
        }

        int mode = e.mode;
        float opacity = e.opacity;
        boolean drawable = e.drawable;
        int shapeClass = e.shapeClass;
        boolean openEnded = e.openEnded;
        int offX = e.offsetX;
        int offY = e.offsetY;
        BaseShape shape = null;
        // openEnded selects an eraser path and shapeClass 2 a sharp path; everything else becomes
        // a non-sharp path. Replayed shapes use pointer id 0.
        if (openEnded) {
            shape = new EraserPath(eventSequence, x, offX, y, offY, size, opacity, 0);
            this.eraseAt(x, y);
        } else if (shapeClass == 2) {
            shape = new SharpPath(eventSequence, x, offX, y, offY, mode, size, opacity, 0);
        } else {
            shape = new NoSharpPath(eventSequence, x, offX, y, offY, mode, size, opacity, 0);
        }

        shape.setDrawable(drawable);
        // Without a tool id in the event, the id follows the shape: "eraser-path", "pen-ballpoint"
        // for shapeClass 0, else "pen-path".
        String shapeTool = TextUtils.isEmpty(toolId) ? (openEnded ? "eraser-path" : (shapeClass == 0 ? "pen-ballpoint" : "pen-path")) : toolId;
        shape.setToolId(shapeTool);
        shape.setEraser(openEnded);
        BaseOperation operation = new DrawOperation(shape);
        // The event timestamp becomes the seq that later move and remove events match against
        // targetSeq.
        operation.setSeq(eventSequence);
        this.addOperation(operation, true);
    }

    /**
     * Extends only the first operation whose seq equals targetSeq, searching newest committed
     * first and the pending stroke last. A finished event also moves the eraser overlay and
     * schedules a save.
     */
    public final void applyMoveEvent(MoveEvent event) {
        float x = RatioConverter.reconvertX(event.x);
        float y = RatioConverter.reconvertY(event.y);
        CopyOnWriteArrayList<BaseOperation> ops = new CopyOnWriteArrayList<>();
        if (this.pendingOperation != null) {
            ops.add(this.pendingOperation);
        }

        ops.addAll(this.operations);

        for(int i = ops.size() - 1; i >= 0; --i) {
            BaseOperation operation = ops.get(i);
            if (operation != null) {
                long currentSequence = operation.getSeq();
                if (event.targetSeq == currentSequence) {
                    operation.getShape().onActionMove(x, y, event.timestamp);
                    if (event.finished) {
                        this.eraseAt(x, y);
                        this.scheduleSave();
                    }
                    break;
                }
            }
        }

    }

    /**
     * Finds the operation as applyMoveEvent does, adds the final point, then removes it and
     * appends it again without re-indexing. A sort by seq then restores its place, so the list
     * stays ordered.
     */
    public final void applyRemoveEvent(RemoveEvent e) {
        float x = RatioConverter.reconvertX(e.x);
        float y = RatioConverter.reconvertY(e.y);
        CopyOnWriteArrayList<BaseOperation> ops = new CopyOnWriteArrayList<>();
        if (this.pendingOperation != null) {
            ops.add(this.pendingOperation);
        }

        ops.addAll(this.operations);

        for(int i = ops.size() - 1; i >= 0; --i) {
            BaseOperation operation = ops.get(i);
            long currentSequence = operation.getSeq();
            if (e.targetSeq == currentSequence) {
                operation.getShape().onActionMove(x, y, e.timestamp);
                if (e.finished) {
                    this.scheduleSave();
                }

                this.operations.remove(operation);
                this.addOperation(operation, false);
                Collections.sort(this.operations, this.seqComparator);
                break;
            }
        }

        // The pending buffer's stack is emptied whether or not an operation matched.
        AbstractCollection items = this.pendingBuffer.stack;
        if (!items.isEmpty()) {
            items.clear();
        }

        DoodleEvent.flush();
        DoodleEvent.flush();
    }

    /**
     * Debounce: each call drops the queued save and posts it again 200 ms later, so a burst of
     * calls produces one save 200 ms after the last. Does nothing before setBoardState.
     */
    public final void scheduleSave() {
        if (this.workHandler != null && this.saveTask != null) {
            this.workHandler.removeCallbacks(this.saveTask);
            this.workHandler.postDelayed(this.saveTask, 200L);
        }

    }

    /**
     * Resets the viewport, releases every draw shape including the pending one, and empties the
     * list, index, eraser and buffer. It then rebuilds the back buffer at the session size as the
     * surface background; flush=false skips the final redraw.
     */
    public final void reset(boolean flush) {
        this.operations.size();
        if (this.backBuffer != null) {
            this.backBuffer.isRecycled();
        }

        this.lastScale = 1.0F;
        this.scale = 1.0F;
        this.offsetY = 0.0F;
        this.offsetX = 0.0F;
        this.suppressStroke = false;

        CopyOnWriteArrayList<BaseOperation> ops = this.snapshotOperations();

        for(BaseOperation op : ops) {
            if (op instanceof DrawOperation && op.getShape() != null) {
                op.getShape().release();
            }
        }

        this.operations.clear();
        this.operationStore.reset();
        this.pendingOperation = null;
        this.activeEraser = null;
        this.pendingBuffer.stack.clear();
        this.operations.size();
        this.recycleBackBuffer();
        if (this.backBuffer != null) {
            this.backBuffer.isRecycled();
        }

        if (this.surface != null) {
            int w = this.boardState.width;
            int h = this.boardState.height;
            if (w > 0 && h > 0) {
                Bitmap buffer = this.obtainBackBuffer(w, h);
                if (buffer != null) {
                    ((BoardSurfaceView) this.surface).setBackgroundBitmap(buffer);
                    buffer.getWidth();
                    buffer.getHeight();
                }
            }
        }

        // When the session flag is enabled, sharpness is forced back to 2 on both the session and
        // the current tool's settings.
        if (this.boardState.enabled) {
            BoardSession prev = this.boardState;
            prev.sharpness = 2;
            if (prev.hasTools()) {
                ToolStateStore store = prev.toolStore;
                boolean enabled = prev.enabled;
                ItemState prefs = store.getCurrentTool();
                if (prefs != null) {
                    prefs.enabled = enabled;
                    prefs.index = 2;
                }
            }
        }

        DoodleEvent.flush();
        if (flush) {
            this.refreshSurface();
        }

    }

    /**
     * Synchronized on this instance. A buffer of the same size that is still live is reused;
     * otherwise the old one is recycled and a new ARGB_8888 bitmap is filled with the background
     * color. For example, 1080x1920 takes 8,294,400 bytes.
     */
    public final synchronized Bitmap obtainBackBuffer(int w, int h) {
        if (this.backBuffer != null && !this.backBuffer.isRecycled() &&
                this.backBuffer.getWidth() == w && this.backBuffer.getHeight() == h) {

            return this.backBuffer;
        }
        if (this.backBuffer != null && !this.backBuffer.isRecycled()) {
            this.backBuffer.recycle();
            this.backBuffer = null;
        }
        int color;
        if (this.boardInfo != null) {
            color = this.boardInfo.backgroundColor;
            int texture = this.boardInfo.textureType;
        } else {
            color = this.boardState.backgroundColor;
            int texture = this.boardState.textureType;
        }
        Bitmap buffer;
        // A zero width or height leaves the field null and returns null.
        if (w != 0 && h != 0) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            buffer.eraseColor(color);
        } else {
            buffer = null;
        }
        if (buffer == null) {
            buffer = null;
        }
        this.backBuffer = buffer;
        if (buffer == null) {
            return null;
        }
        buffer.getWidth();
        this.backBuffer.getHeight();
        return this.backBuffer;
    }

    /**
     * Recycles and drops the buffer only if it is still live; synchronized with obtainBackBuffer.
     */
    public final synchronized void recycleBackBuffer() {
        boolean isRecycled = this.backBuffer != null && this.backBuffer.isRecycled();
        if (this.backBuffer != null && !this.backBuffer.isRecycled()) {
            this.backBuffer.getWidth();
            this.backBuffer.getHeight();
            this.backBuffer.recycle();
            this.backBuffer = null;
        }

    }

    /**
     * Sets the dirty flag on the shape of every draw operation, committed and pending.
     */
    public final void markAllDirty()
    {
        CopyOnWriteArrayList<BaseOperation> ops = new CopyOnWriteArrayList<>();
        ops.addAll(this.operations);
        if (this.pendingOperation != null)
        {
            ops.add(this.pendingOperation);
        }

        for (BaseOperation operation : ops)
        {
            if (operation instanceof DrawOperation)
            {
                operation.getShape().setDirty(true);
            }
        }
    }

    /**
     * Under layerLock: recycles the eraser bitmap, removes every queued task, quits the work
     * looper and clears all drawing state without a redraw. Because workHandler ends up null, a
     * later setBoardState starts a new thread.
     */
    public final void release()
    {
        synchronized (layerLock)
        {
            if (this.eraserBitmap != null && !this.eraserBitmap.isRecycled())
            {
                this.eraserBitmap.recycle();
                this.eraserBitmap = null;
            }

            Handler handler = this.workHandler;
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
                workHandler.getLooper().quitSafely();
                workHandler = null;
            }

            this.reset(false);
            if (this.backBuffer != null && !this.backBuffer.isRecycled())
            {
                this.backBuffer.recycle();
                this.backBuffer = null;
            }

            this.boardInfo = null;
        }
    }

    /**
     * Orders operations by BaseOperation.compareTo; a null left operand compares equal to
     * anything.
     */
    public static final class OperationOrder implements Comparator
    {
        @Override
        public final int compare(Object first, Object second)
        {
            BaseOperation left = (BaseOperation)first;
            BaseOperation right = (BaseOperation)second;
            return left == null ? 0 : left.compareTo(right);
        }
    }
}
