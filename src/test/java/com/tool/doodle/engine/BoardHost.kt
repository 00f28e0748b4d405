/*
 * Test helpers that run a BoardSurfaceView on a bitmap instead of a real surface and feed it
 * synthetic MotionEvents. BoardHost builds a plain activity and a fresh BoardController.
 * ActivityCanvas finds the board view inside a running Compose activity. Both call bitmapSurface,
 * which swaps in a SurfaceHolder that locks Canvas objects on a bitmap and then fires
 * surfaceChanged. closeSurface fires surfaceDestroyed and must be called when a test ends. The
 * touch helpers keep the time of the last ACTION_DOWN so that later moves and ups belong to the
 * same gesture.
 */
package com.tool.doodle.engine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.BoardController
import unnamed.BoardState

/**
 * Hosts a BoardSurfaceView the way the home screen does, and stands in for the platform's surface:
 * Robolectric's holder fires no callbacks and locks no canvas, so the surface is a bitmap and the
 * view's own surface callback is called once it is sized.
 */
class BoardHost(val width: Int = 400, val height: Int = 300) {
    /**
     * setup() takes the activity through create, start and resume, so the view is attached to a
     * resumed window.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val screen: Bitmap
    val view: BoardSurfaceView
    /**
     * Time of the last ACTION_DOWN, shared by touch and twoFingers so that every event in a
     * gesture carries the same down time.
     */
    private var downTime = 0L

    init {
        // Clearing the singleton makes getInstance build a new controller, so no boards or strokes
        // are left from an earlier test. init runs before the view is built.
        BoardController.instance = null
        BoardController.getInstance().init(activity.application, 0)
        view = BoardSurfaceView(activity)
        activity.setContentView(view)
        screen = bitmapSurface(view, width, height)
    }

    /**
     * Read through getInstance on each access, so it follows board switches.
     */
    val board: BoardState get() = BoardController.getInstance().currentBoard

    fun touch(action: Int, x: Float, y: Float): Boolean {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        val event = MotionEvent.obtain(downTime, now, action, x, y, 0)
        // Returns whether the view consumed the event. The event is recycled straight after
        // dispatch, so no handler may keep it.
        return view.onTouchEvent(event).also { event.recycle() }
    }

    /** A one-finger stroke through the points, ten moves between each pair. */
    fun stroke(vararg points: Pair<Float, Float>) {
        touch(MotionEvent.ACTION_DOWN, points[0].first, points[0].second)
        for (i in 1 until points.size) {
            val (x0, y0) = points[i - 1]
            val (x1, y1) = points[i]
            // Ten even steps per segment. For example, from (50,100) to (250,100) the first move
            // is at x 70 and the tenth lands on 250, so the UP repeats the last point.
            for (step in 1..10) touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10)
        }
        touch(MotionEvent.ACTION_UP, points.last().first, points.last().second)
    }

    /** A two-pointer event; each finger is (x, y). */
    fun twoFingers(action: Int, a: Pair<Float, Float>, b: Pair<Float, Float>): Boolean {
        // Pointer ids 0 and 1, both with the finger tool type. A POINTER_DOWN or POINTER_UP action
        // must already carry its pointer index.
        val props = Array(2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = arrayOf(a, b).map { (x, y) -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f } }.toTypedArray()
        // Reuses downTime from the preceding single-finger ACTION_DOWN, so touch(ACTION_DOWN) must
        // come first.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        return view.onTouchEvent(event).also { event.recycle() }
    }

    /** Stops the render thread, as the platform's surfaceDestroyed does. */
    fun close() = closeSurface(view)
}

/**
 * Stands in for the platform's surface of [view]: Robolectric's holder fires no callbacks and locks no canvas,
 * so the surface is a bitmap (returned) and the view's own surface callback is called with its size.
 */
fun bitmapSurface(view: BoardSurfaceView, width: Int, height: Int): Bitmap {
    val screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val fake = view.holder
    // Every SurfaceHolder call except locking and posting goes to the view's own holder. Each lock
    // returns a new Canvas over the same bitmap, and posting does nothing because the pixels are
    // already in screen.
    val surface = object : SurfaceHolder by fake {
        override fun lockCanvas(): Canvas = Canvas(screen)
        // A dirty rect clips the canvas, so pixels outside it keep the values they had before.
        override fun lockCanvas(dirty: Rect?): Canvas = Canvas(screen).also { c -> dirty?.let { c.clipRect(it) } }
        override fun unlockCanvasAndPost(canvas: Canvas) {}
    }
    // Set before surfaceChanged, so the callback and the render thread lock their canvases from
    // the bitmap.
    view.surfaceHolder = surface
    // toList copies the callbacks first, so a callback that adds or removes callbacks does not
    // disturb the loop.
    shadowOf(view).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceChanged(surface, PixelFormat.RGBA_8888, width, height) }
    return screen
}

/** Stops the render thread, as the platform's surfaceDestroyed does. */
fun closeSurface(view: BoardSurfaceView) = shadowOf(view).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceDestroyed(view.surfaceHolder) }

/**
 * The canvas of a running activity under a Compose test rule: its view gets a 400 x 300 bitmap surface on
 * first use, and one-pointer touches (a finger unless [touch] is told otherwise) reach it on the UI thread.
 */
class ActivityCanvas(private val compose: AndroidComposeTestRule<*, out ComponentActivity>) {
    /**
     * Null until surface() first runs. After that the same view is reused.
     */
    private var view: BoardSurfaceView? = null
    private var downTime = 0L
    /** The bitmap standing in for the surface, once it has one. */
    lateinit var screen: Bitmap

    /**
     * The !! fails when the activity's tree has no board view. The 400 × 300 size matches
     * BoardHost's default.
     */
    fun surface(): BoardSurfaceView =
        view ?: findBoardView(compose.activity.window.decorView)!!.also { screen = bitmapSurface(it, 400, 300); view = it }

    fun touch(action: Int, x: Float, y: Float, tool: Int = MotionEvent.TOOL_TYPE_FINGER) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        val props = arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = tool })
        val coords = arrayOf(MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f })
        val event = MotionEvent.obtain(downTime, now, action, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // Goes through dispatchTouchEvent, unlike BoardHost, which calls onTouchEvent.
        // runOnUiThread returns only after the block has run, so recycling afterwards is in order.
        compose.runOnUiThread { surface().dispatchTouchEvent(event) }
        event.recycle()
    }

    /** Stops the render thread of the surface handed over, if any. */
    fun close() {
        // Nothing is closed if surface() was never called.
        view?.let(::closeSurface)
    }
}

/** The board view under [view] (e.g. an activity's decor view). */
fun findBoardView(view: View): BoardSurfaceView? = when (view) {
    is BoardSurfaceView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findBoardView(view.getChildAt(it)) }
    else -> null
}
