/*
 * Keeps the doodle boards of one process: a lazily made shared controller holds every loaded
 * BoardState by id, the BoardIndex of saved board metadata, the session's paper and pen settings,
 * and the brushes and tools. Boards are created in the index, then made into BoardState objects on
 * first use by getOrCreateBoard, and switched by loadBoard, which moves the surface view from the
 * old board to the new one. Viewport changes (zoom, pan) and layer touches are applied to the
 * current board, whose operation list and pending stack give undo and redo. Whole sessions go out
 * as Gson JSON and come back by replaying each saved stroke, while image imports and file reads
 * run on RxJava's io scheduler and finish on the main thread. init must run before boards are
 * loaded, since it sets the context, tools, thumbnail manager and screenSize.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tool.doodlesdk.bean.BoardInfo;
import com.tool.doodlesdk.bean.DoodleData;
import com.tool.doodlesdk.bean.MediaLayer;
import com.tool.doodlesdk.bean.ViewportState;
import com.tool.doodlesdk.board.data.DataBase;
import com.tool.doodlesdk.board.data.DataFactory;
import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public final class BoardController  implements BoardCallback {
    // 单例
    public static BoardController instance;
    /**
     * Made on the first call, with the class lock taken only while instance is still null.
     */
    public static BoardController getInstance() {
        if (instance == null) {
            synchronized (BoardController.class) {
                if (instance == null) {
                    instance = new BoardController();
                }
            }
        }
        return instance;
    }

    // 应用 Context
    public Context context;

    /**
     * The session's paper size, background color, texture and tool store; loadBoard copies each
     * board's stored settings into it.
     */
    public final BoardSession settings = new BoardSession();


    // ========== 异步图片导入管道 ==========
    public ImportPipeline importPipeline;


    public final ConcurrentHashMap deleteLists = new ConcurrentHashMap<>();


    /**
     * Loaded boards by id, in the order they were first loaded. Loops over it take the map's own
     * lock, since a synchronized map does not guard iteration.
     */
    public final Map<String, BoardState> boards = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Held by loadBoard and importData, so a board switch and a full import never run at the same
     * time.
     */
    public final byte[] layerLock = new byte[1];

    // 状态标志
    public final HashMap<String, Boolean> flags = new HashMap<>();

    public final DispatchTask dispatcher = new DispatchTask(this, 9);

    // 状态回调
    public volatile Listener listener;

    /**
     * Handed to the current board on load. loadBoard and saveCurrentBoard cast it to
     * BoardSurfaceView to set its bitmap.
     */
    public BoardView surfaceView;

    //当前操作的画板

    public BoardState currentBoard;

    public BoardState getCurrentBoard() {
        return currentBoard;
    }
    /**
     * Brushes by id, filled by initTools and shared with each BoardState made later.
     */
    public BrushRegistry brushRegistry;


    /**
     * Tool states and the tool-type to brush-key map, also handed to each new BoardState.
     */
    public ToolStateStore toolRegistry;


    /**
     * The saved list of BoardInfo records; a board id must be in it before getOrCreateBoard will
     * build a state for it.
     */
    public final BoardIndex boardIndex = new BoardIndex();


    /**
     * Pen and paper settings of the current board, copied to a BoardInfo on save and from one on
     * load. It is null until init runs.
     */
    public BrushSettings screenSize;

    /**
     * Cleared on every board load, import and layer clear; findSelectedLayer checks it still
     * belongs to the current board.
     */
    public MediaLayer selectedLayer;
    /** A layer gesture (drag, pinch, or strokes on a locked layer) is in progress. */
    public boolean dragging;
    /** The two-finger baseline of a layer pinch: finger span and angle, layer size and rotation. */
    public float initialSpan;
    public float initialAngle;
    public float initialWidth;
    public float initialHeight;
    public float initialRotation;
    /** How the SharpPath pen thins with speed, and its samples per distance. */
    public final SharpConfig sharp = new SharpConfig();

    public static final class SharpConfig {
        public float factor = 0.02f;
        public int stepFactor = 10;
    }
    /**
     * Reused between calls of dispatchLayerTouch and made larger only when an event has more
     * pointers than before.
     */
    public MotionEvent.PointerProperties[] pointerProperties;
    public MotionEvent.PointerCoords[] pointerCoords;


    public static final class SizeHolder {
        public SizeHolder(int i, int i1) {

        }
    }

    // ========== 构造和初始化 ==========
    public BoardController() {
        // 初始化后台线程
        HandlerThread thread = new HandlerThread("rp" + "Worker");
        // The worker thread lives as long as the controller and is never quit here.
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public final android.os.Handler workerHandler;

    /**
     * loadBoard sets this to false on every switch.
     */
    public boolean loading;
    public ThumbnailManager thumbnails;


    public float pinchStartX;
    public float pinchStartY;
    public float scale;
    public float lastTouchX;
    public float lastTouchY;
    public float offsetY;
    public float offsetX;


    /**
     * Told by notifyListener, for example after the selected layer is cleared.
     */
    public interface Listener {
        void onUpdate();
    }


    /**
     * Zoom is clamped to 0.3 to 3 and snapped to exactly 1 inside 0.995 to 1.005. The offset is
     * then chosen so the focus point stays under the fingers: offset = focus - (focus - offset) /
     * oldScale * zoom. With offset 0, scale 1, focus 100 and zoom 2, this gives -100, so board x
     * 100 still shows at 2 * 100 - 100 = 100.
     */
    public final void applyZoom(float zoom, float focusX, float focusY) {
        BoardState b = currentBoard;
        if (b == null) return;

        if (zoom < 0.3f) zoom = 0.3f;
        if (zoom > 3f) zoom = 3f;
        if (zoom >= 0.995f && zoom <= 1.005f) zoom = 1f;
        // lastScale holds the last zoom applied, so a repeated value skips the redraw.
        if (b.lastScale == zoom) return;

//          当前缩放因子
        b.lastScale = zoom;

//        焦点相对于画板偏移量的距离
        float xCenterOffset = focusX - b.offsetX;
        float yCenterOffset = focusY - b.offsetY;
        // 算出相对偏移（缩放前）
        float xRelationOffset = xCenterOffset / b.scale;
        float yRelationOffset = yCenterOffset / b.scale;

// 乘以新缩放比例得到缩放后位移
        float xRelationDelta = xRelationOffset * zoom;
        float yRelationDelta = yRelationOffset * zoom;

// 调整偏移量，保证缩放后焦点在屏幕上的位置不变
        float delta1X = -xRelationDelta + focusX;
        float delta1Y = -yRelationDelta + focusY;


        b.offsetX = delta1X;
        b.offsetY = delta1Y;

        b.scale = zoom;
        // 标记所有路径需要重绘
        b.markAllDirty();
        b.refreshSurface();
        b.pendingScale = zoom;
    }

    /**
     * True only when some entry holds Boolean.TRUE; null values and false leave the result false
     * and the loop going.
     */
    public final boolean isAnyFlagSet() {
        boolean result = false;
        for (Map.Entry<String, Boolean> entry : flags.entrySet()) {
            if (entry.getValue() != null) {
                result = entry.getValue();
            }
            if (result) break;
        }
        return result;
    }

    /**
     * Reads the volatile field once, so a listener set to null by another thread between the check
     * and the call cannot be called.
     */
    public final void notifyListener() {
        Listener l = listener;
        if (l != null) {
            l.onUpdate();
        }
    }

    public static final byte[] lock = new byte[1];


    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 0 to pointer 1. The event must
     * hold at least two pointers.
     */
    public static float getAngle(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        /** 计算当前两指之间的角度 */
        return (float) Math.toDegrees(Math.atan2 (dy , dx));
    }

    /**
     * Straight-line distance in pixels between pointers 0 and 1; for offsets 3 and 4 it is 5.
     */
    public static float getSpacing(MotionEvent e) {
        float x = e.getX(1) - e.getX(0);
        float y = e.getY(1) - e.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Does nothing when the id is not in the index, since getOrCreateBoard then returns null.
     * Otherwise the old board loses its active layer, work handler and surface before the new one
     * takes them, and event 3 is posted once the new board has its settings and first back buffer.
     */
    public final void loadBoard(int index, String boardId) {
        synchronized (layerLock) {
            BoardState next = getOrCreateBoard(boardId);
            if (next == null) return;
            selectedLayer = null;
            notifyListener();
            loading = false;
            if (currentBoard != null) {
                currentBoard.activeLayer = null;
            }
            if (currentBoard != null) {
                synchronized( currentBoard.layerLock) {
                    // Pending messages are dropped and the looper quit safely, so the old board's
                    // background work stops and cannot draw on a surface it no longer owns.
                    if (currentBoard.workHandler != null) {
                        currentBoard.workHandler.removeCallbacksAndMessages(null);
                        currentBoard.workHandler.getLooper().quitSafely();
                        currentBoard.workHandler = null;
                    }
                    if (currentBoard.surface != null) {
                        currentBoard.surface = null;
                    }
                }
            }
            currentBoard = next;
            // Runs before the new board's settings are applied, so any save still pending acts on
            // the board that has just become current.
            flushPendingBoard();
            BoardInfo info = boardIndex.find(boardId);

            // When the stored board settings cannot be applied, the session's paper seeds screenSize.
            // Both are then copied back into settings, so the two always agree after loading.
            if (!screenSize.apply(info)) {
                synchronized (screenSize) {
                    screenSize.color = settings.backgroundColor;
                }

                synchronized (screenSize) {
                    screenSize.size = settings.textureType;
                }
            }


            synchronized (screenSize) {
                settings.backgroundColor = screenSize.color;
            }

            synchronized (screenSize) {
                settings.textureType = screenSize.size;
            }

            currentBoard.setBoardState(settings);
            currentBoard.surface = (surfaceView);
            // Records the position and id in the index; openBoard and createBoard pass -1 as the
            // position.
            boardIndex.update(index, boardId);



            // 画板加载后触发第一次渲染
            if (surfaceView != null && settings.width > 0 && settings.height > 0) {
                Bitmap backBuffer = currentBoard.obtainBackBuffer(settings.width, settings.height);
                if (backBuffer != null) {
                    // 注入位图并通知 View 重绘
                    ((BoardSurfaceView) surfaceView).setBackgroundBitmap(backBuffer);
                }
            }
            DoodleEvent.post(new DoodleEvent(3));
        }
    }

    /**
     * An empty key, or the key of the board already open, leaves everything as it is.
     */
    public final void openBoard(int id, String boardKey) {
        if (TextUtils.isEmpty(boardKey)) return;

        // 如果 已經是當前畫板，直接 return 
        if (currentBoard != null && currentBoard.boardId.equals(boardKey)) return;

        // 非当前画板则加载
        loadBoard(id, boardKey);
    }


    /**
     * Only the translation of the matrix is read and added to the board offset; its scale and
     * rotation are not applied to the offset. Without a redraw the board is rendered with the
     * matrix itself.
     */
    public final void applyTransform(Matrix matrix, boolean needRedraw) {

        BoardState b = currentBoard;
        if (b == null) return;

        // 从矩阵中取出平移量
        float[] values = new float[9];

        matrix.getValues(values);
        float xMove = values[Matrix.MTRANS_X];
        float yMove = values[Matrix.MTRANS_Y];
        b.offsetX += xMove;
        b.offsetY += yMove;

        if (needRedraw) {
            b.refreshSurface();
        } else {

            b.renderTo(matrix);
        }
    }

    /**
     * The new id is one more than the larger of lastId and every numeric board id in the index;
     * ids that are not numbers are skipped. With lastId 3 and ids "5" and "abc", the new board
     * gets id 6.
     */
    public final void createBoard() {

        BoardIndex index = BoardController.getInstance().boardIndex;
        long id = index.lastId;
        for (BoardInfo it : index.boards) {
            try {
                if (it.boardId != null) {
                    long val = Long.parseLong(it.boardId);
                    if (val > id) {
                        id = val;
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
        index.lastId = id + 1;
        String nextBoardId = String.valueOf(index.lastId);
        BoardInfo info = new BoardInfo(nextBoardId);
        // 写入当前画笔设置
        screenSize.save(info);
        BoardIndex index1 = this.boardIndex;

        // boards 列表可能被多个线程访问，加锁保护
        synchronized (index1.boards) {

            // 修改列表前再次检查，避免重复添加
            if (index1.find(info.boardId) == null) {

                // 将新的 BoardInfo 对象添加到内部列表
                index1.boards.add(info);

                // 持久化保存索引
                index1.save();
            }
        }
        DoodleEvent.refresh();
        // Opening it makes the new board current and applies its settings right away.
        openBoard(-1, nextBoardId);
        String.format("0x%08X", info.backgroundColor);

    }



    /**
     * Returns true only when a new back buffer was made and pushed to the view. The old buffer is
     * recycled first, so when false is returned after that the view may still hold the recycled
     * bitmap.
     */
    public final boolean saveCurrentBoard() {
        BoardState b = currentBoard;
        if (b == null) {
            return false;
        }

        // 将画笔设置写入索引中的画板信息
        if (boardIndex != null) {
            BoardInfo info = boardIndex.find(b.boardId);
            if (info != null) {
                screenSize.save(info);
            }
        }
        // 释放当前画板的后台缓冲资源
        currentBoard.recycleBackBuffer();

        // 获取画板位图并注入 View
        if (surfaceView == null) {
            return false;
        }
        if (surfaceView != null && settings.width > 0 && settings.height > 0) {
            Bitmap b1 = currentBoard.obtainBackBuffer(settings.width, settings.height);
            if (b1 != null) {
                ((BoardSurfaceView) surfaceView).setBackgroundBitmap(b1);
                ((BoardSurfaceView) surfaceView).render(null);
                return true;
            }
        }
        return false;
    }

    /**
     * pendingSize stays set until a save succeeds, so a failed save is tried again on the next
     * board load.
     */
    public final void flushPendingBoard() {
        if (pendingSize == null) {
            return;
        }
        if (saveCurrentBoard()) {
            pendingSize = null;
        }
    }

    public SizeHolder pendingSize;
    // ====== 资产目录链接辅助 ======
    public final void linkAssetsFromDirectory(String assetsDir) {
        if (assetsDir == null) return;
        File dir = new File(assetsDir);
        if (!dir.isDirectory()) return;
        synchronized (boards) {
            for (BoardState board : boards.values()) {
                if (board == null) continue;
                LinkedList<MediaLayer> layers = board.getMediaLayers();
                for (MediaLayer l : layers) {
                    if (l == null || l.assetId == null) continue;
                    File[] files = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (TextUtils.isEmpty(file.getName())) return false;
                            return file.getName().contains(l.assetId);
                        }
                    });
                    if (files != null && files.length > 0) {
                        board.bindImageAsset(l.assetId, files[0].getAbsolutePath());
                    }
                }
            }
        }
    }


       /**
        * Only boards in the boards map, which are those loaded through getOrCreateBoard, are
        * exported, in the order they were first loaded. The saved current board id is read from
        * currentBoard.
        */
       public final String exportData() {
        DoodleData d = new DoodleData();
        d.boardId = currentBoard.boardId;
        // The format number written with every export.
        d.formatVersion = 212;
        ArrayList<BoardInfo> exportList = new ArrayList<>();
        for (Map.Entry<String, BoardState> e : boards.entrySet()) {
            BoardState b = e.getValue();
            if (b == null) continue;
            BoardInfo u = b.buildBoardInfo();
            exportList.add(u);
            String.format("0x%08X", u.backgroundColor);
        }
        d.boardList = exportList;
        return gson().toJson(d);
    }

    /** Keeps only the fields marked Expose, as the saved data holds. */
    public static Gson gson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * The inverse of exportData: every board is replaced by the saved ones, each stroke replayed
     * from its saved points, the viewports restored, and the saved current board opened. Posts
     * event 73 once loaded.
     */
    public final void importData(String json) throws JSONException {
        DoodleData data = gson().fromJson(json, DoodleData.class);
        // Missing or empty data is reported as a JSONException, so callers handle it like
        // malformed JSON.
        if (data == null || data.boardList == null || data.boardList.isEmpty()) throw new JSONException("no boards");
        synchronized (layerLock) {
            selectedLayer = null;
            synchronized (boards) {
                // Each old board is released before the map is cleared, so nothing keeps their
                // resources.
                for (BoardState board : boards.values()) {
                    if (board != null) board.release();
                }
                boards.clear();
            }
            currentBoard = null;
            synchronized (boardIndex.boards) {
                boardIndex.boards.clear();
                boardIndex.boards.addAll(data.boardList);
            }
            // With lastId at 0, createBoard takes the next id from the largest numeric board id
            // now in the index.
            boardIndex.lastId = 0;
            for (BoardInfo info : data.boardList) {
                // The index is filled before this loop because getOrCreateBoard only builds states
                // for ids it can find there.
                BoardState board = getOrCreateBoard(info.boardId);
                ViewportState viewport = info.viewport;
                if (viewport != null) {
                    board.lastScale = viewport.scale;
                    board.scale = viewport.lastScale;
                    board.offsetX = viewport.offsetX;
                    board.offsetY = viewport.offsetY;
                }
                // Replaying must not change the selected tool.
                board.readOnly = true;
                if (info.dataList != null) {
                    for (DataBase item : info.dataList) {
                        // Each saved item is rebuilt as a JSON object of its sequence and content,
                        // turned back into a path, and replayed as motion events on the board.
                        JSONObject saved = new JSONObject().put("seq", item.getSeq()).put("content", item.getContent());
                        for (unnamed.MotionEvent event : DataFactory.convertJsonToPath(item.getType(), saved).convertToMotionEvent()) {
                            event.applyTo(board);
                        }
                    }
                }
                board.readOnly = false;
                // Clears any eraser state the replay left behind.
                board.activeEraser = null;
            }
        }
        // Falls back to the first saved board when the saved current id is not in the list.
        // loadBoard takes layerLock itself.
        String current = boardIndex.find(data.boardId) != null ? data.boardId : data.boardList.get(0).boardId;
        loadBoard(-1, current);
        DoodleEvent.post(new DoodleEvent(73));
    }

    /**
     * Gives an empty list when there is no current board, or when it has neither operations nor
     * media layers. Otherwise the list holds the thumbnail path for the given id, if one was made.
     */
    public final ArrayList saveThumbnail(String boardId) {
        ArrayList result = new ArrayList<>();
        BoardState b = currentBoard;
        if (b == null) return result;

                // 条件：有涂鸦内容 或 有图片图层
        boolean needThumb = !b.snapshotOperations().isEmpty() || !b.getMediaLayers().isEmpty();
        if (!needThumb) {
            return result;
        }
        String path = thumbnails.generateBoardThumbnail(boardId);
        if (!TextUtils.isEmpty(path)) {
            result.add(path);
        }
        return result;
    }

    @Override
    public final String exportThumbnailCached() {
        long t0 = System.currentTimeMillis();
        BoardState b = currentBoard;
        if (b == null) {
            return "";
        }
        String path = thumbnails.generateExportThumbnailCached();
        long elapsed = System.currentTimeMillis() - t0;

        return path == null ? "" : path;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns "" with no current board; otherwise it returns whatever path the thumbnail manager
     * gives.
     */
    public final String exportPreviewImage() {
        long t0 = System.currentTimeMillis();
        BoardState b = currentBoard;
        if (b == null) return "";
        String path = thumbnails.generateExportImage(b);

        long elapsed = System.currentTimeMillis() - t0;

        return path;
    }

    /**
     * Resets the current board, then frees each layer's runtime asset under the board's lock
     * before the list is emptied. The surface is redrawn only when a list was cleared, but the
     * selection is always dropped and the listener told.
     */
    public final void clearMediaLayers() {
        BoardState b = currentBoard;
        if (b != null) {
            b.reset(true);
            boolean cleared = false;
            synchronized (b.layerLock) {
                BoardInfo info = b.boardInfo;
                if (info != null && info.mediaLayers != null) {
                    // 先释放各图层的运行时资源再清空
                    for (MediaLayer layer : info.mediaLayers) {
                        if (layer != null) {
                            layer.clearRuntimeAsset();
                        }
                    }
                    info.mediaLayers.clear();
                    cleared = true;
                }
            }
            if (cleared) b.refreshSurface();
            selectedLayer = null;
            notifyListener();
        }
    }


    /**
     * Touches on a layer are mapped into the layer's annotation canvas and back to screen space at
     * the same board scale and offset, so the board draws as if the layer were unrotated and at
     * its base size. With no layer, the event goes to the board unchanged. currentBoard must not
     * be null.
     */
    public final boolean dispatchLayerTouch(MotionEvent ev, MediaLayer layer) {
        if (layer == null) {
            return currentBoard.handleTouch(ev);
        }
        // lastScale is floored at 0.001 so the division below cannot be by zero.
        float scale = Math.max(0.001f, currentBoard.lastScale);

        int pc = ev.getPointerCount();
        if (pointerProperties == null || pointerProperties.length < pc) {
            pointerProperties = new MotionEvent.PointerProperties[pc];
            pointerCoords = new MotionEvent.PointerCoords[pc];
            for (int i = 0; i < pc; i++) {
                pointerProperties[i] = new MotionEvent.PointerProperties();
                pointerCoords[i] = new MotionEvent.PointerCoords();
            }
        }
        MotionEvent.PointerProperties[] props = pointerProperties;
        MotionEvent.PointerCoords[] coords = pointerCoords;

        // 预计算图层的逆变换参数
        double r = Math.toRadians(-layer.rotation);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float sx = layer.width / Math.max(1f, layer.annotationBaseWidth);
        float sy = layer.height / Math.max(1f, layer.annotationBaseHeight);
        // 循环外读取一次画板偏移量
        float boardOffX = currentBoard.offsetX;
        float boardOffY = currentBoard.offsetY;

        // Example with scale 1, offset 0, layer center (100,100), rotation 90, equal base and
        // current size and base center (50,50). A touch at (100,150) gives dx 0 and dy 50; with
        // cos 0 and sin -1, the local point is (50,0), which becomes (100,50) after adding the
        // base center.
        for (int i = 0; i < pc; i++) {
            ev.getPointerProperties(i, props[i]);
            ev.getPointerCoords(i, coords[i]);
            // 屏幕坐标减去偏移量后除以缩放比例，得到画板坐标
            float px = (coords[i].x - boardOffX) / scale;
            float py = (coords[i].y - boardOffY) / scale;
            // 移除图层位移和旋转，转换到图层的本地坐标系
            float dx = px - layer.centerX;
            float dy = py - layer.centerY;
            float lx = dx * cos - dy * sin;
            float ly = dx * sin + dy * cos;
            // 除以图层缩放比例，还原到注释画布坐标系
            lx = lx / Math.max(0.001f, sx) + layer.annotationBaseCenterX;
            ly = ly / Math.max(0.001f, sy) + layer.annotationBaseCenterY;
            // 还原为画板缩放坐标
            float outX = lx * scale + boardOffX;
            float outY = ly * scale + boardOffY;
            coords[i].x = outX;
            coords[i].y = outY;
        }

        MotionEvent out = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                ev.getAction(), pc, props, coords,
                ev.getMetaState(), ev.getButtonState(), ev.getXPrecision(), ev.getYPrecision(),
                ev.getDeviceId(), ev.getEdgeFlags(), ev.getSource(), ev.getFlags());
        // The copied event is recycled even when the board's handler throws.
        try {
            return currentBoard.handleTouch(out);
        } finally {
            out.recycle();
        }
    }

    /**
     * Creates the registries if needed. On the first call it registers the pen-path, ballpoint and
     * eraser-path brushes; on later calls only the ballpoint brush is made again and replaces the
     * old one. The three tool states are added on every call.
     */
    public final void initTools() {

        if (brushRegistry == null) {
            brushRegistry = new BrushRegistry();
        }
        if (toolRegistry == null) {
            toolRegistry = new ToolStateStore();
        }
        BrushRegistry registry = brushRegistry;
        ToolStateStore store = toolRegistry;

        // An empty brush map marks the first call.
        boolean firstDraw = registry.brushes.isEmpty();
        if (!firstDraw) {
            Brush2 pencil = BrushFactory.createBallpoint();
            registry.brushes.put(pencil.id, pencil);
        } else {
            Brush2.BrushBuilder b = new Brush2.BrushBuilder("pen-path");
            b.order = 0;
            b.penStyle = new PenStyle();
            b.shapeFactory = new PenStyle();
            Brush2 brush = new Brush2(b);
            registry.brushes.put(brush.id, brush);
            Brush2 ballpoint = BrushFactory.createBallpoint();
            registry.brushes.put(ballpoint.id, ballpoint);
            Brush2.BrushBuilder b2 = new Brush2.BrushBuilder("eraser-path");
            b2.order = 10;
            b2.eraser = true; b2.penStyle = new EraserStyle(2); b2.shapeFactory = new PenStyle();
            Brush2 eraser = new Brush2(b2);
            registry.brushes.put(eraser.id, eraser);
        }

        // 工具类型对应的画笔 key
        store.toolKeysByType.put(ToolType.PATH, "pen-path");
        store.toolKeysByType.put(ToolType.PATH_ERASER, "eraser-path");

        ItemState pathState = new ItemState("pen-path");
        store.addTool(pathState);
        ItemState ballpointState = new ItemState("pen-ballpoint");
        // The ballpoint tool starts disabled at position 0.
        ballpointState.enabled = false;
        ballpointState.index = 0;
        store.addTool(ballpointState);
        ItemState eraserState = new ItemState("eraser-path");
        store.addTool(eraserState);
        store.applyPenSettings(settings);
        settings.toolStore = store;
        if(toolRegistry!=null){

        toolRegistry.applyPenSettings(settings);}

    }

    /**
     * A new list holding the media layers of every loaded board, taken under the map's lock.
     */
    public final ArrayList<MediaLayer> getAllMediaLayers() {
        ArrayList<MediaLayer> result = new ArrayList<>();
        synchronized (boards) {
            for (BoardState board : boards.values()) {
                if (board != null) {
                    result.addAll(board.getMediaLayers());
                }
            }
        }
        return result;
    }

    /**
     * The argument is a position in the index, not a board id. A board state may be created here
     * just to draw its thumbnail.
     */
    public final Bitmap getBoardThumbnail(int boardId) {
        // 根据 boardId( 索引) 获取对应的画板信息。
        BoardInfo result = boardIndex.at(boardId);
        if (result == null) {
            return null;
        }
        BoardState state = getOrCreateBoard(result.boardId);
        Bitmap bothThumbnail = thumbnails.generateBothThumbnails(state );
        return bothThumbnail;
    }

    /**
     * An empty id is replaced by "0" plus the current time, which is then looked up like any other
     * id. The local currentBoard only names the result and does not change the field. A new state
     * is cached only when the index has the id; otherwise null is returned.
     */
    public final BoardState getOrCreateBoard(String nextBoardId) {
        if (TextUtils.isEmpty(nextBoardId)) {
            nextBoardId = "0" + System.currentTimeMillis();
        }
        Map<String, BoardState> boardMap = boards;
        BoardState currentBoard = null;
        if (boardMap.containsKey(nextBoardId)) {
            currentBoard = boardMap.get(nextBoardId);
        }
        if (currentBoard == null) {
            BoardInfo info = boardIndex.find(nextBoardId);
            if (info == null) {
                return null;
            }
            currentBoard = new BoardState(nextBoardId, context, info, this.brushRegistry, this.toolRegistry);
            boardMap.put(nextBoardId, currentBoard);
        }
        return currentBoard;

    }

    /**
     * Matches by identity, so a selection left from another board gives null.
     */
    public final MediaLayer findSelectedLayer() {
        BoardState b = currentBoard;
        if (b == null || selectedLayer == null) return null;
        List<MediaLayer> layers = b.getMediaLayers();
        for (MediaLayer l : layers) {
            if (selectedLayer == l) return l;
        }
        return null;
    }

    /**
     * Stores the application context rather than the given one. The paper size falls back to the
     * screen's pixel size when width or height is 0, and screenSize is made from settings only
     * once.
     */
    public final void init(
            Context context,
            int resourceId) {
        this.context = context.getApplicationContext();
        settings.themeId = resourceId;
        initTools();
        // 初始化缩略图管理器
        ThumbnailManager thumbnails = ThumbnailManager.getInstance(context);
        this.thumbnails = thumbnails;

        // 尚未设置尺寸时使用屏幕尺寸
        if (settings.width == 0 || settings.height == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            settings.width = w;
            settings.height = h;
        }
        if (screenSize == null) {
            screenSize = new BrushSettings(settings);
        }
        // An ErrorReporter already installed is reused. Otherwise a new one wraps the old handler
        // as its previous handler, and the exception count and installed flag are reset.
        if (errorReporter == null) {
            RenderStats.ExceptionHandler handler = RenderStats.handler;
            if (handler instanceof ErrorReporter) {
                errorReporter = (ErrorReporter) handler;
            } else {
                final ErrorReporter handler2 = new ErrorReporter();
                if (handler != null) {
                    handler2.previous = (handler);
                }
                RenderStats.handler = (handler2);
                RenderStats.exceptionCount.set(0);
                RenderStats.installed = (false);
                errorReporter = handler2;
            }
        }
    }

    /**
     * 导入图片文件
     */
    public final void importFile(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }



        imagePath.getClass();
        if (importPipeline == null) {
            // The pipeline is built once from the decode, resize and compress steps in that order,
            // then reused.
            java.util.List<PipelineStep> steps = Arrays.asList(new DecodeStep(), new ResizeStep(), new CompressStep());
            StepChain sc = new StepChain(steps);
            importPipeline = new ImportPipeline(sc);
        }
        ImportPipeline pipeline = importPipeline;
        pipeline.getClass();
        // Decodes, fits and stores the copy in the background, then places the layer on the main
        // thread.
        Single.fromCallable(() -> (File) pipeline.steps.run(imagePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(file -> pipeline.place(this, file))
                .subscribe(layer -> DoodleEvent.refresh(),
                        error -> Toaster.show(context, context.getString(com.tool.doodlesdk.R.string.bb_import_image_failed)));
    }

    /**
     * An empty path shows the failure message and hides the progress event. Otherwise the file is
     * read as UTF-8 on an io thread and imported on the main thread, and a JSONException from
     * importData also ends in the failure message.
     */
    public final void openSourceFile(String path) {
        if (path == null || path.isEmpty()) {
            Context context = this.context;
            Toaster.show(context, context.getString(com.tool.doodlesdk.R.string.bb_open_source_file_failed));
            DoodleEvent.hide();
        } else {
            // 后台执行，结果回到主线程处理
            Single.create(new BallpointPenTool())
                    .subscribeOn(Schedulers.io())
                    .map(ok -> new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(json -> {
                        importData(json);
                        return json;
                    })
                    .subscribe(json -> DoodleEvent.refresh(),
                            error -> {
                                Toaster.show(context, context.getString(com.tool.doodlesdk.R.string.bb_open_source_file_failed));
                                DoodleEvent.hide();
                            });
        }
    }

    // 后台处理给定路径，结果回到主线程处理
    public final void downloadImage(String imageUrl) {
        // Downloads on an io thread, then passes the returned path to importFile on the main
        // thread, which decodes it on another background thread.
        Single.fromCallable(() -> ImportPipeline.download(imageUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::importFile,
                        error -> Toaster.show(context, context.getString(com.tool.doodlesdk.R.string.bb_import_image_failed)));
    }

    public ErrorReporter errorReporter;
    /**
     * Pops the last undone operation, makes a draw operation drawable again, and puts it back at
     * the end of the operation list and in the operation store. An empty stack changes nothing but
     * still refreshes.
     */
    public final void redo() {
        // 当前画板
        BoardState b = currentBoard;
        if (b == null) return;

        OperationStack opStack = b.pendingBuffer;
        /** 记录的画板路径 */
        List<BaseOperation> operations = b.operations;
        BaseOperation lineInfo = null;
        if (operations != null) {
            Stack<BaseOperation> stack = opStack.stack;
            if (!stack.isEmpty()) {
                lineInfo = stack.pop();

                if (lineInfo != null) {
                    if (lineInfo instanceof DrawOperation) {
                        // 恢复为可绘制
                        lineInfo.getShape().setDrawable(true);
                    }
                    // 将取回的操作放回操作列表
                    operations.add(lineInfo);
                }
            }

        } else {
            opStack.getClass();
        }
        if (lineInfo != null) {
            b.operationStore.add(lineInfo);

        }

        DoodleEvent.refresh();

        b.refreshSurface();
    }


    /**
     * Moves the last operation onto the pending stack and takes it out of the operation store.
     * When the stack already holds 100 entries, nothing is undone.
     */
    public final void undo() {
        // 当前画板
        BoardState b = currentBoard;
        if (b == null) return;

        OperationStack opStack = b.pendingBuffer;

        opStack.getClass();
        List<BaseOperation> operations = b.operations;
        BaseOperation element = null;
        /** 如果操作数组不为空 */
        if (operations != null && !operations.isEmpty()) {
            /** 栈中已有 100 条时放弃 */
            if (opStack.stack.size() == 100) {
                element = null;
            } else {
                /** 移除最后一个操作 */
                element = operations.remove(operations.size() - 1);
                if (element != null) {
                    if (element instanceof DrawOperation) {
                        /** 是否可绘制 */
                        boolean drawable = element.getShape().isDrawable();
                        /** 切换可绘制状态 */
                        element.getShape().setDrawable(!drawable);
                    }
                    /** 操作入栈 */
                    opStack.stack.push(element);
                    DoodleEvent.refresh();
                }
            }

        } else {
            element = null;
        }

        if (element != null) {
            b.operationStore.remove(element);

        }
        // Refreshes and redraws even when nothing was undone.
        DoodleEvent.refresh();
        b.refreshSurface();


    }


}
