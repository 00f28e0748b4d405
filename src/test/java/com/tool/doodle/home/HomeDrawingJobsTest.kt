/*
 * Drives the real home activity under Robolectric through the compose rule. Each test checks what
 * a drawing job leaves in BoardController's current board, in the home view model's state and in
 * shared preferences. The ActivityCanvas wrapper sends raw MotionEvents to the board's surface.
 * stroke builds a down, ten moves and an up, then advances the main looper so the delayed
 * end-of-stroke report lands before any assertion. Every test first waits for the toolbar's pen
 * button. operations re-reads the live list on each access, so counts taken before and after a
 * stroke compare the same board.
 */
package com.tool.doodle.home

import com.tool.doodle.engine.ActivityCanvas
import android.content.Context
import android.os.Looper
import java.time.Duration
import android.content.pm.ActivityInfo
import android.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.Role
import com.tool.doodlesdk.board.operations.BaseOperation
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.AppEvent
import unnamed.DrawTool
import unnamed.PenType
import unnamed.TextSize
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import org.junit.After
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BoardController
import unnamed.PreferenceReader
import com.tool.doodle.settings.resetSettingsState

/**
 * The home screen's drawing jobs, each driven from DoodleHomeActivityCompose as the launcher starts it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDrawingJobsTest {

    // the first-run guides were finished on an earlier run (their overlays take every touch; HomePagesJobsTest covers them)
    // process singletons (the settings view model's factory, the prefs locator) outlive each test's application
    init { markGuidesDone(ApplicationProvider.getApplicationContext()); resetSettingsState() }

    /**
     * The rule launches DoodleHomeActivityCompose for each test and exposes both the activity and
     * its compose tree.
     */
    @get:Rule
    val compose = createAndroidComposeRule<DoodleHomeActivityCompose>()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Built from the rule so it works on the activity the rule launched; tearDown closes it.
     */
    private val canvas = ActivityCanvas(compose)

    /** Waits for the home screen (the toolbar's pen button) after setup has run. */
    private fun awaitHome() {
        // Waits up to ten seconds for the pen button's node to exist; the idle wait after it lets
        // pending recompositions finish.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("ic_tool_pen").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
    }


    private fun surface() = canvas.surface()
    /**
     * A finger by default; passing TOOL_TYPE_STYLUS reaches the path that still draws when finger
     * drawing is off.
     */
    private fun touch(action: Int, x: Float, y: Float, tool: Int = MotionEvent.TOOL_TYPE_FINGER) = canvas.touch(action, x, y, tool)

    private fun stroke(x0: Float, y0: Float, x1: Float, y1: Float, tool: Int = MotionEvent.TOOL_TYPE_FINGER) {
        touch(MotionEvent.ACTION_DOWN, x0, y0, tool)
        // Ten evenly spaced moves. From (50,50) to (250,150) the first move lands at (70,60) and
        // the tenth at the end point.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, tool)
        touch(MotionEvent.ACTION_UP, x1, y1, tool)
        // the canvas reports a finished stroke 50 ms after the finger lifts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Once the looper has run the delayed report, waiting for idle lets the operation list and
        // the UI state settle before the caller counts.
        compose.waitForIdle()
    }

    /**
     * Re-read on every access. A missing board counts as zero operations, so a size taken before
     * the board exists is 0.
     */
    private val operations: List<*> get() = BoardController.getInstance().currentBoard?.operations ?: emptyList<Any>()

    @After
    fun tearDown() {
        // Releases what the canvas wrapper holds once the test ends.
        canvas.close()
    }

    @Test
    fun firstStartShowsThePrivacyDialogOnceAgreedItIsKept() {
        awaitHome()
        // Agreeing writes the flag that keeps the dialog away on the later start.
        compose.onNodeWithText("同意并继续").performClick()
        compose.waitForIdle()
        assertTrue(PreferenceReader[context, "sp_key_agree_privacy_policy", false] as Boolean)
        assertEquals(0, compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().size)
        // the next start goes straight to the board
        compose.activityRule.scenario.recreate()
        awaitHome()
        assertEquals(0, compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().size)
    }

    @Test
    @Config(qualifiers = "notnight")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFingerStrokeOnTheCanvasBecomesOneOperation() {
        awaitHome()
        // Counted once the board is up, so the single stroke must add exactly one operation.
        val before = operations.size
        stroke(50f, 50f, 250f, 150f)
        assertEquals(before + 1, operations.size)
        // drawn with the pen the home screen shows as chosen, whose first colour shows on the light board
        assertEquals(state().pen.currentPenColor, lastShape().paintColor)
        // The drawn spot must differ from an untouched one, which shows the stroke reached the
        // rendered screen and not just the operation list.
        compose.waitUntil(5_000) { canvas.screen.getPixel(150, 100) != canvas.screen.getPixel(350, 250) }
        // leaving the home screen (no overlay running) resets the shared board to one empty page
        compose.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        // Runs the work that destruction posted, so the reset is visible to the asserts below.
        shadowOf(Looper.getMainLooper()).idle()
        val controller = BoardController.getInstance()
        assertTrue(controller.currentBoard == null && controller.boards.isEmpty())
        // After the reset the index holds one entry with id "0", even though no board object
        // exists yet.
        assertEquals(listOf("0"), controller.boardIndex.boards.map { it.boardId })
    }

    /**
     * Reads the view model's current state on each call; the !! fails the test if the activity has
     * no view model yet.
     */
    private fun state() = compose.activity.viewModel!!.uiState.value
    private fun click(description: String) { compose.onNodeWithContentDescription(description).performClick(); compose.waitForIdle() }
    private fun slide(index: Int, value: Float) {
        // Sets the progress of the index-th node in tree order that exposes SetProgress. In the
        // pen panel, index 0 drives the opacity and index 1 the size checked below.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[index]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        compose.waitForIdle()
    }
    /**
     * Casts the newest operation to BaseOperation, so the test fails if the last thing added is of
     * another kind.
     */
    private fun lastShape() = (operations.last() as BaseOperation).shape

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun aLargeScreenIsLockedToLandscapeOnFirstStartAndTheSettingReappliesIt() {
        awaitHome()
        // On a w800dp screen, the first start locks the activity to landscape and marks the first
        // launch done in the theme prefs.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, compose.activity.requestedOrientation)
        assertFalse(context.getSharedPreferences("doodle_theme_config", Context.MODE_PRIVATE).getBoolean("is_first_launch", true))
        PreferenceReader.put(context, "landscape_locked", false)
        // With the flag cleared, posting this event on the UI thread is enough for the next line
        // to see portrait, with no recreation.
        compose.runOnUiThread { AppEvent.post(AppEvent(5)) }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, compose.activity.requestedOrientation)
    }

    @Test
    fun theBallpointWithTheSizeAndOpacitySetInItsPanelDrawsTheStroke() {
        awaitHome()
        // The first tap selects the ballpoint; the same button tapped again opens its panel.
        click("ic_tool_pen_ink")
        assertEquals(PenType.BALLPOINT_PEN, state().pen.currentPenType)
        click("ic_tool_pen_ink")
        compose.onNodeWithText("透明度").assertExists()
        // Opacity is set to 128 and size to 12 before drawing, so the stroke must carry both.
        slide(0, 128f)
        slide(1, 12f)
        stroke(50f, 50f, 250f, 150f)
        val shape = lastShape()
        assertEquals("pen-ballpoint", shape.toolId)
        // paintSize is stored relative to the board, so the expected value converts 12 through the
        // shape's own ratio.
        assertEquals(shape.convertToRatioY(12f), shape.paintSize, 0.01f)
        assertEquals(state().pen.currentPenConfig.alpha, Color.alpha(shape.paintColor))
        // Masking with 0xFFFFFF compares only the RGB bytes, since the alpha byte was already
        // checked against the panel's opacity.
        assertEquals(state().pen.currentPenColor and 0xFFFFFF, shape.paintColor and 0xFFFFFF)
    }

    @Test
    fun theEraserWithTheSizeChosenInItsPanelErases() {
        awaitHome()
        // A horizontal line first, so the vertical eraser stroke at x=200 crosses it.
        stroke(50f, 150f, 350f, 150f)
        click("ic_tool_eraser")
        assertEquals(DrawTool.ERASER, state().pen.currentTool)
        click("ic_tool_eraser")
        compose.onNodeWithText("橡皮擦尺寸").assertExists()
        // LARGE is picked by its label text in the eraser panel.
        compose.onNodeWithText(TextSize.LARGE.label).performClick()
        compose.waitForIdle()
        assertEquals(TextSize.LARGE, state().eraser.size)
        // LARGE is a 60 dp radius: a 120 dp wide eraser
        assertEquals(120, BoardController.getInstance().settings.eraserSize)
        stroke(200f, 50f, 200f, 250f)
        assertEquals("eraser-path", lastShape().toolId)
        assertTrue(lastShape().isEraser)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theColourSheetsEyedropperSamplesTheStrokeOnTheBoard() {
        awaitHome()
        click("ic_tool_pen_ink")
        stroke(50f, 50f, 250f, 150f)
        val inked = state().pen.currentPenColor
        click("ic_tool_pen_ink")
        click("添加颜色")
        compose.onNodeWithText("确认").assertExists()
        // the eyedropper (left of the sheet's title) hides the sheet; pressing on the stroke samples it
        compose.onAllNodes(hasClickAction() and hasParent(hasScrollAction()) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[0].performClick()
        compose.waitForIdle()
        assertTrue(state().pen.isColorPickerToolActive)
        // (150,100) is the midpoint of the earlier stroke from (50,50) to (250,150), so the press
        // lands on ink.
        compose.onAllNodes(isRoot())[0].performTouchInput { down(Offset(150f, 100f)); up() }
        compose.waitForIdle()
        // the sheet comes back holding the sampled colour
        assertEquals(inked, state().pen.tempSelectedColor)
        assertTrue(state().pen.showColorPicker)
    }

    @Test
    fun undoAndRedoButtonsTakeTheStrokeOffAndBackAndKeepTheirPlace() {
        awaitHome()
        stroke(50f, 50f, 250f, 150f)
        // Counted after the stroke, so undo and redo are measured against it.
        val drawn = operations.size
        click("REVOKE_V3")
        assertEquals(drawn - 1, operations.size)
        click("RESUME_V3")
        assertEquals(drawn, operations.size)
        // A drag of (-200,-150) over 400 ms moves the undo/redo group; its new place is then
        // stored.
        compose.onNodeWithContentDescription("REVOKE_V3").performTouchInput { swipe(center, center + Offset(-200f, -150f), 400) }
        compose.waitForIdle()
        val x = PreferenceReader[context, "undo_redo_offset_x", -1f] as Float
        // The offset is stored as a fraction in 0..1, not in pixels, and the UI state holds the
        // same value.
        assertTrue(x in 0f..1f)
        assertEquals(x, state().undoRedoPosition.x, 0.001f)
    }

    @Test
    fun theScaleRingStepsTheZoomAndAPinchZoomsWithoutDrawing() {
        awaitHome()
        // A short stroke gives the board to zoom and an operation count the pinch must leave
        // unchanged.
        stroke(50f, 50f, 60f, 60f)
        val drawn = operations.size
        // Kept before zooming; lastScale is read from this same board after each step.
        val b = BoardController.getInstance().currentBoard

        // the scale ring, switched on in the drawer's card (its second switch) behind SHOW_CONTROL_PANEL, which
        // the app's default config leaves free; a tap beside the drawer closes it
        click("NAV_DRAWER_V2")
        // Index 1 is the second toggle among the siblings of that row text, the one that shows the
        // scale ring.
        compose.onAllNodes(isToggleable() and hasAnySibling(hasText("显示控制面板")))[1].performClick()
        compose.waitUntil(5_000) { state().system.isScaleControlPanelVisible }
        // A click 5 px from the root's right edge lands outside the drawer and closes it.
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(width - 5f, height / 2f)) }
        compose.waitForIdle()
        // a tap on the ring's centre steps the zoom up to the next stop
        compose.onNodeWithText("100%").performTouchInput { click() }
        // The zoom animates, so the test clock is pushed one second ahead before the scale is
        // read.
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
        assertEquals(1.5f, b.lastScale, 0.01f)

        // One down time is shared by every two-finger event, so they form one gesture.
        val t = SystemClock.uptimeMillis()
        // Sends a two-pointer event with the fingers at 200−d and 200+d on y=150; d=50 puts them
        // at 150 and 250, 100 px apart.
        fun two(action: Int, d: Float) {
            val props = Array(2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = arrayOf(200f - d to 150f, 200f + d to 150f).map { (x, y) -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f } }.toTypedArray()
            // Two pointers with their properties and coordinates; meta and button state 0,
            // precision 1, and device, edge flags, source and flags 0.
            val e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            // Dispatched on the UI thread to the board's surface, then recycled because obtain
            // hands out pooled events.
            compose.runOnUiThread { surface().dispatchTouchEvent(e) }
            e.recycle()
        }
        // Finger 0 goes down alone at (150,150), the same point the two-finger events later give
        // as pointer 0 when d is 50.
        touch(MotionEvent.ACTION_DOWN, 150f, 150f)
        // Pointer index 1, shifted into the action's index bits, marks the second finger coming
        // down.
        two(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f)
        // d grows from 60 to 150 in steps of 10, spreading the fingers from 120 to 300 px apart,
        // three times the first spacing of 100.
        for (d in 60..150 step 10) two(MotionEvent.ACTION_MOVE, d.toFloat())
        two(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150f)
        touch(MotionEvent.ACTION_UP, 50f, 150f)
        compose.waitForIdle()
        // A scale above 2 shows the pinch zoomed past the ring's 1.5.
        assertTrue(b.lastScale > 2f)
        // None of the pinch's touches added an operation.
        assertEquals(drawn, operations.size)
    }

    @Test
    fun boardSettingsPaintTheBoardAndSwitchFingerDrawing() {
        awaitHome()
        // the board exists once the canvas has its surface (no earlier test's board is left: destroying resets it)
        surface()
        click("PAGE_SETTING")
        compose.onNodeWithText("纹理").assertExists()
        // GRID stores texture type 2 in the session settings, the UI state and the prefs alike.
        click("GRID")
        val session = BoardController.getInstance().settings
        assertEquals(2, session.textureType)
        assertEquals(2, state().board.textureType.value)
        compose.onNodeWithText("手指绘画").assertExists()
        // The first toggleable node on this panel is the finger-drawing switch.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState))[0].performClick()
        compose.waitForIdle()
        assertFalse(session.isFingerDrawingEnabled)
        val prefs = context.getSharedPreferences("doodle_pen_settings_prefs", Context.MODE_PRIVATE)
        // Both changes are persisted under their own keys in this prefs file.
        assertEquals(2, prefs.getInt("board_texture_type", -1))
        assertFalse(prefs.getBoolean("finger_drawing_enabled", true))
        // switched off, a finger draws nothing while a stylus still does
        val drawn = operations.size
        stroke(50f, 50f, 250f, 150f)
        assertEquals(drawn, operations.size)
        // The same path with a stylus tool type still adds exactly one operation.
        stroke(50f, 50f, 250f, 150f, MotionEvent.TOOL_TYPE_STYLUS)
        assertEquals(drawn + 1, operations.size)
    }
}
