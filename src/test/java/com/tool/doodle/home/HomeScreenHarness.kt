/*
 * Shared helpers for home screen tests that launch the real launcher activity under Robolectric.
 * markGuidesDone stores the finished-guide flags. HomeScreenHarness prepares singletons and
 * preferences in its constructor, which runs before the Compose rule launches the activity, so the
 * activity reads the prepared state. Tests get the board view through surface, which gives it a
 * bitmap surface and remembers it so the @After hook can close it, then feed touches with stroke
 * or twoFingers. waitFor advances the main looper until a condition holds.
 */
package com.tool.doodle.home

import com.tool.doodle.engine.bitmapSurface
import com.tool.doodle.engine.closeSurface
import com.tool.doodle.engine.findBoardView
import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import org.junit.After
import org.junit.Assert.fail
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import unnamed.PreferenceReader
import unnamed.ServiceLocator
import unnamed.ThemeManager
import java.util.concurrent.TimeUnit

/**
 * The first-run guides finished on an earlier run. Until then the pinch guide covers the home screen, and its
 * endless animation keeps a main looper that is run without a Compose test clock busy for ever.
 */
fun markGuidesDone(app: Context) {
    // Mode 0 is private. commit writes synchronously, so the flags are stored before the activity
    // starts and reads them.
    app.getSharedPreferences("doodle_pen_settings_prefs", 0).edit()
        .putBoolean("pinch_guide_pinch_done", true).putBoolean("pinch_guide_pan_done", true)
        .putBoolean("toolbar_guide_completed", true).putInt("toolbar_guide_version", 2)
        .putBoolean("undo_hint_shown", true).commit()
}

/**
 * Starts the launcher activity as the host does and drives its home screen like a user: clicks on Compose
 * nodes, touches on the canvas. [guidesDone] stands for an earlier run that finished the first-run guides,
 * whose overlays otherwise take every touch.
 */
abstract class HomeScreenHarness(guidesDone: Boolean) {
    /**
     * The application context the launched activity also runs in, used here to write preferences
     * before launch.
     */
    protected val app: Application = ApplicationProvider.getApplicationContext()

    init {
        // process singletons outlive each test's application
        resetAccountState()
        // Clearing the static instance fields makes these singletons get built again, instead of
        // keeping objects tied to an earlier test's application.
        ReflectionHelpers.setStaticField(ThemeManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(ServiceLocator::class.java, "instance", null)
        // privacy agreed on an earlier run (the first-start test covers the first run)
        PreferenceReader.put(app, "sp_key_agree_privacy_policy", true)
        // Without this, the guide overlays take every touch and the pinch guide's endless
        // animation never lets the looper go idle.
        if (guidesDone) {
            markGuidesDone(app)
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<DoodleHomeActivityCompose>()

    private var surfaceView: BoardSurfaceView? = null

    @After
    fun closeSurface() {
        // AdStateStoreProvider is cleared after every test so the next one starts with a fresh
        // store.
        surfaceView?.let(::closeSurface)
        AdStateStoreProvider.clearForTesting()
    }

    /** Lets the main looper's clock run (the store's timers) until [done] holds. */
    protected fun waitFor(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        // The deadline is wall-clock time. Each pass advances the looper's clock by 100 ms, lets
        // Compose settle and sleeps 5 ms of real time.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            // fail throws, which ends the loop and the test.
            if (System.currentTimeMillis() > end) fail("timed out")
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            compose.waitForIdle()
            Thread.sleep(5)
        }
    }

    protected fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The canvas's surface, as the platform would give it (Robolectric's holder fires no callbacks). */
    protected fun surface(width: Int = 600, height: Int = 400): BoardSurfaceView {
        compose.waitForIdle()
        // The !! fails the test at once if the decor view holds no board view.
        val view = findBoardView(compose.activity.window.decorView)!!
        // Hands the view a bitmap-backed surface of the given size, since Robolectric's holder
        // fires no callbacks.
        bitmapSurface(view, width, height)
        surfaceView = view
        compose.waitForIdle()
        return view
    }

    /** A one-finger stroke across the canvas at height [y]. */
    protected fun stroke(view: BoardSurfaceView, y: Float) {
        val down = SystemClock.uptimeMillis()
        // Every event shares the down time and keeps y fixed. Each event is recycled right after
        // dispatch.
        fun send(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { view.onTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 100f)
        // x steps 130, 160, … 400, so the moves end where ACTION_UP lands.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 100f + 30f * i)
        send(MotionEvent.ACTION_UP, 400f)
        compose.waitForIdle()
    }

    /** A two-finger gesture: the fingers start at [from] and end at [to]. */
    protected fun twoFingers(view: BoardSurfaceView, from: List<Pair<Float, Float>>, to: List<Pair<Float, Float>>) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, pts: List<Pair<Float, Float>>) {
            // Pointer ids are the list indexes, and every pointer is reported as a finger.
            val props = Array(pts.size) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = pts.map { (x, y) -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f } }.toTypedArray()
            // Builds an event for all points with zero meta, button, device, edge, source and flag
            // values, and precision 1.
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pts.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            view.onTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, from.take(1))
        // The second finger goes down as pointer index 1, shifted into the action's index bits,
        // with both start positions sent.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from)
        for (step in 1..10) {
            // Linear interpolation: step 10 lands exactly on the end point, and halfway from 100
            // to 300 gives 200.
            send(MotionEvent.ACTION_MOVE, from.indices.map { i ->
                val (x0, y0) = from[i]; val (x1, y1) = to[i]
                (x0 + (x1 - x0) * step / 10) to (y0 + (y1 - y0) * step / 10)
            })
            // Real time passes between moves so the gesture has duration as well as distance.
            Thread.sleep(20)
        }
        // The second finger lifts first, at its end point, and then the first finger ends the
        // gesture.
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to)
        send(MotionEvent.ACTION_UP, to.take(1))
        compose.waitForIdle()
    }
}
