/*
 * Runs the overlay service as started with its START intent and checks the windows it adds,
 * through Robolectric's window manager shadow. windows()[0] is the board window, whose first child
 * takes strokes, and windows()[1] is the toolbar window. Toolbar buttons are picked by index among
 * clickable Compose nodes, so the tests depend on their order. Each test gets a fresh service from
 * @Before, with the state store and board controller singleton cleared first, and the service is
 * destroyed in @After.
 */
package com.tool.doodle.overlay

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import android.view.Gravity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTouchInput
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodlesdk.board.shapes.EraserPath
import com.tool.doodlesdk.board.shapes.NoSharpPath
import org.junit.Test
import android.widget.FrameLayout
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.BoardController
import unnamed.OverlayStateStore

/** The overlay service as the host starts it with its START intent. */
@RunWith(RobolectricTestRunner::class)
class OverlayServiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ServiceController<AnnotationOverlayService>
    /**
     * The views the service has added, read from the shadow of its own window manager.
     */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(controller.get().getSystemService(Context.WINDOW_SERVICE)).views

    @Before
    fun start() {
        OverlayStateStore.initialized = false
        // Clearing the singleton makes the service build a new board, with no operations from an
        // earlier test.
        BoardController.instance = null
        val start = Intent(app, AnnotationOverlayService::class.java).setAction("com.tool.doodle.overlay.START")
        controller = Robolectric.buildService(AnnotationOverlayService::class.java, start).create().startCommand(0, 1)
        // Runs work the start posted to the main looper, so the windows exist before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = controller.destroy().let { Unit }

    private fun board(): View = windows()[0]
    private fun boardParams() = board().layoutParams as WindowManager.LayoutParams
    /**
     * Strokes go to the board window's first child.
     */
    private val surface get() = (board() as FrameLayout).getChildAt(0)

    private fun stroke(y: Float) {
        val down = SystemClock.uptimeMillis()
        // All events share one down time and the y passed in.
        fun touch(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            .also { surface.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 40f)
        for (x in 50..200 step 10) touch(MotionEvent.ACTION_MOVE, x.toFloat())
        touch(MotionEvent.ACTION_UP, 200f)
        // Advances the looper 100 ms so the board records the stroke.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** The toolbar's buttons in their order: mode, steel pen, ballpoint, eraser, palette, undo, redo, exit. */
    private fun button(index: Int) = compose.onAllNodes(hasClickAction())[index]

    @Test
    fun strokeOnTheBoardWindow_passThroughLetsTouchesByAndBack() {
        stroke(100f)
        // One stroke makes one operation, and undo becomes enabled.
        assertEquals(1, BoardController.getInstance().currentBoard.operations.size)
        compose.waitForIdle()
        button(5).assertIsEnabled()

        // The mode button turns on pass-through: the window stops taking touches, drops to alpha
        // 0.8 and hides.
        button(0).performClick()
        compose.waitForIdle()
        assertTrue(boardParams().flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
        assertEquals(0.8f, boardParams().alpha)
        assertEquals(View.INVISIBLE, board().visibility)
        stroke(150f)
        // A stroke during pass-through adds nothing.
        assertEquals(1, BoardController.getInstance().currentBoard.operations.size)

        // Pressed again, touches reach the board and the next stroke counts.
        button(0).performClick()
        compose.waitForIdle()
        assertEquals(0, boardParams().flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        assertEquals(View.VISIBLE, board().visibility)
        stroke(150f)
        assertEquals(2, BoardController.getInstance().currentBoard.operations.size)
    }

    @Test
    fun toolbar_pensPanelEraserUndoRedoCollapseDragAndExit() {
        val board = { BoardController.getInstance().currentBoard }
        button(2).performClick() // ballpoint
        stroke(100f)
        // The ballpoint draws a NoSharpPath shape.
        assertTrue(board().operations[0].shape is NoSharpPath)
        button(2).performClick() // again: its panel opens in a window of its own
        compose.waitForIdle()
        // The third window is the ballpoint's panel, and a third press closes it.
        assertEquals(3, windows().size)
        button(2).performClick()
        compose.waitForIdle()
        assertEquals(2, windows().size)

        button(3).performClick() // eraser
        stroke(100f)
        // The eraser stroke is stored as an EraserPath with isEraser set.
        assertTrue((board().operations[1].shape as EraserPath).isEraser)
        compose.waitForIdle()
        button(5).performClick() // undo
        // Undo and redo each change the operation count by one.
        assertEquals(1, board().operations.size)
        compose.waitForIdle()
        button(6).performClick() // redo
        assertEquals(2, board().operations.size)

        // collapsed to the ball and opened again, the choice kept for the next start
        compose.onNodeWithContentDescription("收起工具栏").performClick()
        // Collapsed, the toolbar shows the current-tool ball and writes expanded=false to
        // preferences.
        compose.onNodeWithContentDescription("当前工具").assertExists()
        assertFalse(OverlayStateStore.prefs!!.getBoolean("key_toolbar_expanded", true))
        compose.onNodeWithContentDescription("当前工具").performClick()
        compose.onNodeWithContentDescription("收起工具栏").assertExists()

        // dragged across the screen, it snaps to the right edge
        compose.onNodeWithContentDescription("收起工具栏").performTouchInput {
            // A one-second hold before moving, then ten moves of 60 px each, 600 px to the right.
            down(center)
            advanceEventTime(1000)
            repeat(10) { moveBy(Offset(60f, 0f)) }
            up()
        }
        compose.waitForIdle()
        // The snap is saved by name, and the toolbar window's gravity becomes end and vertical
        // centre.
        assertEquals("RIGHT_CENTER", OverlayStateStore.prefs!!.getString("key_toolbar_position", null))
        assertEquals(Gravity.END or Gravity.CENTER_VERTICAL, (windows()[1].layoutParams as WindowManager.LayoutParams).gravity)

        // exit (the tag now stands before the buttons): back to the home screen, which stops the service
        button(8).performClick()
        // Exit opens the home activity with the return action, and that is what stops the service.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(DoodleHomeActivityCompose::class.java.name, home.component!!.className)
        assertEquals("com.tool.doodle.ACTION_RETURN_FROM_OVERLAY", home.action)
    }

    @Test
    fun paletteClearsTheBoard() {
        stroke(100f)
        // The palette button empties the board.
        button(4).performClick()
        assertTrue(BoardController.getInstance().currentBoard.operations.isEmpty())
    }

    @Test
    fun startShowsTheNotificationAndTheWindows_stopActionTakesThemDown() {
        val service = controller.get()
        val shadow = shadowOf(service)
        // The service runs in the foreground with this id on the annotation_overlay channel.
        assertEquals(40977, shadow.lastForegroundNotificationId)
        val notification = shadow.lastForegroundNotification
        assertEquals("annotation_overlay", notification.channelId)
        // a tap on it returns to the home screen
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The notification's tap intent opens home with the return action.
        assertEquals(DoodleHomeActivityCompose::class.java.name, tap.component!!.className)
        assertEquals("com.tool.doodle.ACTION_RETURN_FROM_OVERLAY", tap.action)
        assertTrue(OverlayStateStore.isServiceRunning(app))
        // Two windows are shown: the board and the toolbar.
        assertEquals(2, windows().size)

        // the notification's one action is the STOP intent
        val stop = shadowOf(notification.actions[0].actionIntent).savedIntent
        // The notification's one action is delivered as start id 2. The service stops itself and
        // removes every window.
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(shadow.isStoppedBySelf)
        assertTrue(windows().isEmpty())
        controller.destroy()
        // The running flag clears only after destroy.
        assertFalse(OverlayStateStore.isServiceRunning(app))
    }
}
