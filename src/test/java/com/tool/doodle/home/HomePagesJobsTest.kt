/*
 * Drives the home launcher activity for the jobs around drawing: clearing, custom colours, pages,
 * the drawer, theme, image layers and toolbar hiding. It also covers the first-run guides and the
 * guidance reducer's rules. Each gated feature is tried twice: first without VIP, expecting the
 * upsell prompt and no effect, then after becomeVip logs in at the StubServerRule server and syncs
 * a membership. HomeGuidanceRulesTest skips the UI and feeds events straight to HomeStateReducer3,
 * checking the state and effects it returns.
 */
package com.tool.doodle.home

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import com.tool.doodle.account.awaitMain
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import com.tool.doodle.presentation.screen.setting.SettingActivityCompose
import com.tool.doodle.stubserver.StubServerRule
import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import unnamed.GuideSettings
import unnamed.DoodleState
import unnamed.EditorAction
import unnamed.GesturePhase
import unnamed.GuidanceState
import unnamed.HomeStateReducer3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import java.io.File
import org.junit.ClassRule
import com.tool.doodle.settings.login
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import unnamed.ThemeManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.BoardController
import unnamed.PreferenceReader
import unnamed.ColorPalette
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.performSemanticsAction
import com.tool.doodle.settings.serveDefaultConfig

/** The home screen's jobs beyond drawing, and the colour sheet's gated custom colour, driven from the launcher activity like a user (with the backend stand-in). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomePagesJobsTest : HomeScreenHarness(guidesDone = true) {
    companion object {
        /**
         * A class rule, so one server runs for every test in the class, started before the first
         * test and stopped after the last.
         */
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    /** The membership path: WeChat login at the stand-in, a membership granted there, then the app's sync. */
    private fun becomeVip() = login(stub, vipSeconds = 86_400L)

    /** The drawer card's first switch, beside "深色模式" (the card's rows are siblings). */
    private fun darkSwitch() = compose.onAllNodes(isToggleable() and hasAnySibling(hasText("深色模式")))[0]

    /**
     * Read fresh on each access, so after a page change it names the board now shown.
     */
    private val board get() = BoardController.getInstance().currentBoard

    /** The first tap picks the eraser, the second opens its panel, which holds the clear button. */
    private fun openEraserPanel() {
        compose.onNodeWithContentDescription("ic_tool_eraser").performClick()
        compose.onNodeWithContentDescription("ic_tool_eraser").performClick()
    }

    @Test
    fun clearScreen_asksFirstThenClearsWithoutAskingOnceTold() {
        // The surface is waited for first; the stroke then puts operations on the board.
        val view = surface()
        stroke(view, 100f)
        assertTrue(board.operations.isNotEmpty())
        openEraserPanel()
        compose.onNodeWithText("清屏").performClick()
        compose.onNodeWithText("确定要清空当前画布吗？").assertExists()
        // Ticking the switch beside that row text before confirming is what turns off the
        // confirmation.
        compose.onNode(isToggleable() and hasAnySibling(hasText("不再提醒"))).performClick()
        compose.onNodeWithText("清空").performClick()
        compose.waitForIdle()
        assertEquals(0, board.operations.size)
        // The tick is stored as false under this key, which the second clear below relies on.
        assertEquals(false, PreferenceReader.get(app, "clear_screen_show_confirm_dialog", true))

        // A second stroke at another height gives exactly one operation to clear.
        stroke(view, 200f)
        assertEquals(1, board.operations.size)
        openEraserPanel()
        compose.onNodeWithText("清屏").performClick()
        compose.waitForIdle()
        // With the key false, clearing runs at once and the dialog never appears.
        compose.onNodeWithText("确定要清空当前画布吗？").assertDoesNotExist()
        assertEquals(0, board.operations.size)
    }

    @Test
    @Config(qualifiers = "w411dp-h900dp")
    fun aGridCellConfirmedInTheColourSheetFillsTheCustomColourSlot() {
        serveDefaultConfig(stub)
        // A lambda, so each call reads the latest pen state rather than a snapshot.
        val pen = { compose.activity.viewModel!!.uiState.value.pen }
        // the first tap picks the ballpoint, the second opens its panel
        waitFor { compose.onAllNodesWithContentDescription("ic_tool_pen_ink").fetchSemanticsNodes().isNotEmpty() }
        repeat(2) { compose.onNodeWithContentDescription("ic_tool_pen_ink").performClick() }
        // without VIP, adding a colour prompts the upsell and opens no colour sheet
        compose.onNodeWithContentDescription("添加颜色").performClick()
        waitFor { shown("画笔多颜色 权限提示") }
        // Only the upsell appears; the pen state never flags the sheet as shown.
        assertFalse(pen().showColorPicker)

        becomeVip()
        compose.onNodeWithContentDescription("添加颜色").performClick()
        waitFor { pen().showColorPicker }
        // a cell of the grid tab (a tall screen leaves the sheet's grid room to show its cells)
        compose.onAllNodes(hasClickAction() and hasParent(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollToIndex)))[30]
            .performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        // The tap only stages the colour in tempSelectedColor, which must be one of the palette's
        // colours; nothing reaches the pen until the confirm.
        val picked = pen().tempSelectedColor!!
        assertTrue(picked in ColorPalette.palette)
        // Confirming through the OnClick semantics action rather than a touch, so the button need
        // not be on screen.
        compose.onNodeWithText("确认").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        // the sheet was opened for the pen's fifth custom colour
        assertEquals(picked, pen().currentPenConfig.customColors[4])
    }

    @Test
    fun pages_addIsGatedForVipThenAddNavigatePreviewAndDelete() {
        // Waits for the board before any page control is used.
        surface()
        // without VIP, adding a page prompts the upsell and adds nothing
        compose.onNodeWithContentDescription("ADD_PAGE").performClick()
        waitFor { shown("多画板 权限提示") }
        // The indicator still reads 1/1 after the refused add.
        compose.onNodeWithText("1/1").assertExists()

        becomeVip()
        compose.onNodeWithContentDescription("ADD_PAGE").performClick()
        // Adding moves to the new page, so the indicator reads 2/2.
        waitFor { shown("2/2") }
        compose.onNodeWithContentDescription("PRE_PAGE").performClick()
        waitFor { shown("1/2") }
        // The controller's index is zero-based while the indicator counts from 1, so "1/2" is
        // index 0.
        assertEquals(0, BoardController.getInstance().boardIndex.currentIndex)
        compose.onNodeWithContentDescription("NEXT_PAGE").performClick()
        waitFor { shown("2/2") }

        // the indicator opens the preview bar; a long press on a page asks to delete it
        compose.onNodeWithText("2/2").performClick()
        // The page tile is matched by text or by description, whichever the preview bar exposes.
        waitFor { compose.onAllNodes(hasText("2") or hasContentDescription("Page 2")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("2") or hasContentDescription("Page 2")).performTouchInput { longClick() }
        compose.onNodeWithText("确定删除第 2 页画板吗？").assertExists()
        compose.onNodeWithText("删除").performClick()
        waitFor { shown("1/1") }
        // One page is left in the index after deleting.
        assertEquals(1, BoardController.getInstance().boardIndex.size())
    }

    @Test
    fun drawer_opensWithTheSettingsPanelWhichLeadsToSettings() {
        // The settings entry is in the tree but not displayed until the drawer opens.
        compose.onNodeWithText("设置").assertIsNotDisplayed()
        compose.onNodeWithContentDescription("NAV_DRAWER_V2").performClick()
        // Waiting on a row inside the drawer lets it finish opening before the tap.
        waitFor { compose.onNodeWithText("清屏弹框提醒").isDisplayed() }
        compose.onNodeWithText("设置").assertIsDisplayed().performClick()
        // Robolectric records the started intent instead of launching it, so its component names
        // the settings activity.
        assertEquals(SettingActivityCompose::class.java.name, shadowOf(compose.activity).nextStartedActivity.component!!.className)
    }

    /**
     * The status bar colour's luminance decides: below 0.5 counts as dark bars, where black is 0
     * and white is 1.
     */
    private fun darkBars() = ComposeColor(compose.activity.window.statusBarColor).luminance() < 0.5f

    @Test
    fun theme_followsTheSystemUntilTheDrawerSwitchSetsLightOrDark() {
        // nothing chosen: the system's (day) theme
        compose.waitForIdle()
        // With nothing chosen and a day configuration, the bars are light.
        assertFalse(darkBars())
        compose.onNodeWithContentDescription("NAV_DRAWER_V2").performClick()
        darkSwitch().performClick()
        waitFor { darkBars() }
        // The first tap stores DARK and the second LIGHT; neither returns to following the system.
        assertEquals("DARK", app.getSharedPreferences("theme_preferences", 0).getString("theme_mode", null))
        darkSwitch().performClick()
        waitFor { !darkBars() }
        assertEquals("LIGHT", app.getSharedPreferences("theme_preferences", 0).getString("theme_mode", null))
    }

    @Test
    @Config(qualifiers = "night")
    fun theme_followsANightSystem() {
        compose.waitForIdle()
        // The night qualifier alone, with no stored choice, gives dark bars.
        assertTrue(darkBars())
    }

    /**
     * True while the eraser button's node exists, taken as the sign that the toolbar shows.
     */
    private fun toolbarShown() = compose.onAllNodesWithContentDescription("ic_tool_eraser").fetchSemanticsNodes().isNotEmpty()

    @Test
    fun imageLayers_importIsGatedThenPlaceMoveLockAndRemove() {
        val view = surface()
        val controller = BoardController.getInstance()
        // The shadow records started activities, so the picker intent can be read and answered.
        val host = shadowOf(compose.activity)
        // without VIP the pin button prompts the upsell and opens no picker
        compose.onNodeWithContentDescription("ic_tool_pin").performClick()
        waitFor { shown("导入图片 权限提示") }
        // The refused import started no activity for a result.
        assertNull(host.peekNextStartedActivityForResult())

        becomeVip()
        compose.onNodeWithContentDescription("ic_tool_pin").performClick()
        waitFor { host.peekNextStartedActivityForResult() != null }
        val pick = host.nextStartedActivityForResult.intent
        // The picker asks for any image type.
        assertEquals("image/*", pick.type)
        val image = File(app.cacheDir, "photo.png")
        // A 200 by 100 solid blue PNG written to the cache directory serves as the picked file.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        // Answering the recorded intent with the file's Uri hands the activity the picked image.
        host.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // the copy is placed as the selected layer, its bar shows, and the layer guide is shown once
        waitFor { controller.selectedLayer != null && shown("图片图层") }
        // The guide's button is tapped to dismiss the guide before the layer is used.
        compose.onNodeWithText("知道了").performClick()
        val layer = controller.selectedLayer
        assertEquals(1, board.mediaLayers.size)

        // dragging it moves it
        val (x, y) = layer.centerX to layer.centerY
        val down = SystemClock.uptimeMillis()
        // Down at the centre, then move and up 30 px right and 30 px down, sent straight to the
        // surface's onTouchEvent.
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_UP to 30f)) {
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx, y + dx, 0).also { view.onTouchEvent(it); it.recycle() }
        }
        // A tolerance of half a pixel allows for float rounding in the move.
        assertEquals(x + 30f, layer.centerX, 0.5f)
        assertEquals(y + 30f, layer.centerY, 0.5f)

        compose.onNodeWithContentDescription("锁定图片").performClick()
        // Once locked, the control shows the unlock text, as text or as a description.
        waitFor { shown("解锁图片") || compose.onAllNodesWithContentDescription("解锁图片").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(layer.locked)
        compose.onNodeWithContentDescription("删除图片").performClick()
        waitFor { compose.onAllNodesWithContentDescription("删除图片").fetchSemanticsNodes().isEmpty() }
        // Deleting the only layer leaves the board with none.
        assertTrue(board.mediaLayers.isEmpty())
    }

    @Test
    fun toolbarAutoHide_isGatedThenHidesWhileDrawing_andTheShowButtonBringsItBack() {
        val view = surface()
        // folded away by hand, the show button brings the toolbar back
        compose.onNodeWithContentDescription("ic_tool_back").performClick()
        waitFor { !toolbarShown() }
        compose.onNodeWithContentDescription("显示工具栏").performClick()
        waitFor { toolbarShown() }

        // auto-hide is switched on in the settings screen, for VIPs only
        val settings = Robolectric.buildActivity(SettingActivityCompose::class.java).setup()
        val autoHide = { compose.onAllNodes(isToggleable() and hasAnySibling(hasText("隐藏工具栏")))[0] }
        autoHide().performClick()
        waitFor { shown("自动隐藏工具栏 权限提示") }
        // Refused without VIP, the setting stays off.
        assertFalse(GuideSettings(app).isAutoHideEnabled())
        becomeVip()
        autoHide().performClick()
        waitFor { GuideSettings(app).isAutoHideEnabled() }
        settings.pause().stop().destroy()

        // a finger on the canvas hides the toolbar; it comes back after the delay once the finger is up
        val down = SystemClock.uptimeMillis()
        // Single-finger events at y=200 that share one down time, sent straight to the surface.
        fun send(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 200f, 0).also { view.onTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 100f)
        send(MotionEvent.ACTION_MOVE, 200f)
        // The move hides the toolbar while the finger is still down.
        waitFor { !toolbarShown() }
        send(MotionEvent.ACTION_UP, 200f)
        // The toolbar comes back only after the up and the delay that waitFor lets pass.
        waitFor { toolbarShown() }
    }
}

/** The first-run guides, from a first start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeGuidesJobTest : HomeScreenHarness(guidesDone = false) {
    @Test
    fun guides_pinchPanAndToolbarGuidesAndTheUndoHint_eachUntilDone() {
        // Built with guidesDone = false, so this first start shows the guides.
        val view = surface()
        val prefs = app.getSharedPreferences("doodle_pen_settings_prefs", 0)
        waitFor { shown("捏合缩放") }
        // Cancel dismisses the pinch guide; the steps themselves are completed by the gestures
        // below.
        compose.onNodeWithText("取消").performClick()
        waitFor { !shown("捏合缩放") }

        // the first touch on the canvas brings the undo hint, once; it goes by itself
        stroke(view, 100f)
        waitFor { shown("点击撤销，长按拖动") }
        waitFor { !shown("点击撤销，长按拖动") }
        // The hint's shown flag is stored even though the hint closed by itself.
        waitFor { prefs.getBoolean("undo_hint_shown", false) }

        // a pinch on the canvas does the first step; the pan guide follows
        twoFingers(view, listOf(250f to 200f, 350f to 200f), listOf(150f to 200f, 450f to 200f))
        waitFor { shown("双指拖动") }
        compose.onNodeWithText("取消").performClick()
        // Both fingers move 100 px down together, keeping their spacing, which counts as the pan
        // step.
        twoFingers(view, listOf(250f to 200f, 350f to 200f), listOf(250f to 300f, 350f to 300f))
        // both gestures done: the toolbar guide walks through its five stops
        waitFor { shown("步骤 1/5") }
        // Steps 2 to 5 are each reached by one tap on the next button.
        for (step in 2..5) {
            compose.onNodeWithText("下一步").performClick()
            waitFor { shown("步骤 $step/5") }
        }
        compose.onNodeWithText("完成").performClick()
        waitFor { !shown("完成") }
        waitFor { prefs.getBoolean("toolbar_guide_completed", false) }
        // Both gesture steps are stored as done, and neither earlier overlay shows again.
        assertTrue(prefs.getBoolean("pinch_guide_pinch_done", false) && prefs.getBoolean("pinch_guide_pan_done", false))
        assertFalse(shown("点击撤销，长按拖动") || shown("捏合缩放"))
    }
}

/** The guidance rules the guides rest on (HomeStateReducer3). */
@RunWith(RobolectricTestRunner::class)
class HomeGuidanceRulesTest {
    private val reducer = HomeStateReducer3()
    /**
     * Every state is given statusInitialized = true before it is reduced.
     */
    private fun guided(g: GuidanceState) = DoodleState().copy(guidance = g.copy(statusInitialized = true))

    @Test
    fun pinchGuideShowsAtTheFirstOpenStepAndNeverOnceDoneOrSkipped() {
        // With nothing done yet, PinchCompleted leaves the phase at PINCH.
        assertEquals(GesturePhase.PINCH, reducer.reduce(guided(GuidanceState()), HomeEvent.TriggerAction.PinchCompleted)!!.state.guidance.gesturePhase)
        // With the pinch step done, the same event shows the guide in the PAN phase.
        val pan = reducer.reduce(guided(GuidanceState(pinchStepCompleted = true)), HomeEvent.TriggerAction.PinchCompleted)!!.state.guidance
        assertTrue(pan.pinchGuideVisible)
        assertEquals(GesturePhase.PAN, pan.gesturePhase)
        // With both steps done, or the guide skipped, the guide never becomes visible.
        for (done in listOf(GuidanceState(pinchStepCompleted = true, panStepCompleted = true), GuidanceState(skipped = true))) {
            assertFalse(reducer.reduce(guided(done), HomeEvent.TriggerAction.PinchCompleted)!!.state.guidance.pinchGuideVisible)
        }
    }

    @Test
    fun undoHintShowsOnceAndItsTimerRunsTheDefaultTime() {
        // A pending hint turns both visible and shown on UndoHintTimeout.
        val shown = reducer.reduce(guided(GuidanceState(undoHintPending = true)), HomeEvent.TriggerAction.UndoHintTimeout)!!
        assertTrue(shown.state.guidance.undoHintVisible && shown.state.guidance.undoHintShown)
        // The returned effect starts the hint timer with 2500 ms.
        assertTrue(shown.effects.contains(EditorAction.SaveScheduleAction.StartUndoHintTimer(2500L)))
        // UndoHintShown on a hint already shown yields no effects.
        assertTrue(reducer.reduce(shown.state, HomeEvent.TriggerAction.UndoHintShown)!!.effects.isEmpty())
    }
}
