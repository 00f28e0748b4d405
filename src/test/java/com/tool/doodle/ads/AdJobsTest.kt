/*
 * Robolectric tests of the ad placements: the task center's bottom banner, the save dialog's feed
 * ad, and SaveDialogAdFrequencyManager alone against given times. The ad view is found by walking
 * every window's view tree through WindowManagerGlobal, since a dialog has its own window.
 * FreshAdState wraps the compose rule, so its setup runs first and its teardown last.
 */
package com.tool.doodle.ads

import com.tool.doodle.engine.bitmapSurface
import com.tool.doodle.engine.closeSurface
import com.tool.doodle.home.markGuidesDone
import android.graphics.Color
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.tool.doodle.tasks.waitForText
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.flow.first
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.task.TaskCenterActivity
import com.tool.doodle.tasks.FreshAdState
import com.tool.doodle.tasks.waitFor
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import unnamed.LastShownPrefs
import unnamed.PreferenceReader
import unnamed.SaveDialogAdFrequencyConfig
import unnamed.SaveDialogAdFrequencyManager
import unnamed.saveDialogAdFrequencyStore

@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    companion object {
        @ClassRule @JvmField val stub = StubServerRule()
    }

    /**
     * Supplies the application used for preferences and for the frequency store.
     */
    private val state = FreshAdState()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(state).around(compose)

    /** The views of every window on screen (activities and dialogs). */
    private fun windowViews(): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // mViews is WindowManagerGlobal's private list of window root views, one per activity or
        // dialog window.
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").forEach(::walk)
        return out
    }

    /** The stand-in SDK's ad view (a plain grey block), on screen. */
    private fun adOnScreen() = windowViews().any {
        // Only the exact View class counts, not a subclass, with a light grey ColorDrawable
        // background. It must also be attached, so a removed banner reads as gone.
        it.javaClass == View::class.java && (it.background as? ColorDrawable)?.color == Color.LTGRAY && it.isAttachedToWindow
    }

    // the task center's bottom banner is added, counts down and is closed.
    @Test
    fun taskCenterBannerShowsAndCloses() {
        // Both screen tests set the saved privacy agreement before launch.
        PreferenceReader.put(state.app, "sp_key_agree_privacy_policy", true)
        ActivityScenario.launch(TaskCenterActivity::class.java)
        compose.waitFor("banner") { adOnScreen() }
        // The countdown starts at "5s", and six 1,000 ms steps take it past zero, after which the
        // close button is expected.
        compose.waitForText("5s")
        repeat(6) { compose.mainClock.advanceTimeBy(1_000L) }
        // runCatching turns assertExists' failure into false, so waitFor keeps polling; "关闭" means
        // close.
        compose.waitFor("close button") { runCatching { compose.onNodeWithContentDescription("关闭").assertExists() }.isSuccess }
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.waitFor("banner closed") { !adOnScreen() }
    }

    // after a stroke, the save button opens the save dialog with its feed ad, as often as the served cap allows.
    @Test
    fun saveDialogShowsFeedAd() {
        PreferenceReader.put(state.app, "sp_key_agree_privacy_policy", true)
        markGuidesDone(state.app)
        val scenario = ActivityScenario.launch(DoodleHomeActivityCompose::class.java)
        // The board must be laid out first, because bitmapSurface sizes its bitmap from width and
        // height.
        compose.waitFor("board") { windowViews().any { it is BoardSurfaceView && it.width > 0 } }
        scenario.onActivity {
            // Robolectric's surface fires no callbacks and locks no canvas: a bitmap stands in, as in the engine tests.
            val board = windowViews().first { it is BoardSurfaceView } as BoardSurfaceView
            bitmapSurface(board, board.width, board.height)
            val down = SystemClock.uptimeMillis()
            // All events share one down time and a y of 200, and each is recycled right after
            // dispatch.
            fun touch(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 200f, 0)
                .also { board.dispatchTouchEvent(it) }.recycle()
            // Draws a stroke from x 100 to 300: a down, twenty moves at 110, 120 … 300, and an up.
            touch(MotionEvent.ACTION_DOWN, 100f)
            for (x in 110..300 step 10) touch(MotionEvent.ACTION_MOVE, x.toFloat())
            touch(MotionEvent.ACTION_UP, 300f)
        }
        // The served cap: each showing is recorded, and the next one waits out the cooldown.
        compose.waitFor("served config") { VipConfigManager.saveDialogAdFrequencyConfig.version == "1" }
        val store = state.app.saveDialogAdFrequencyStore
        // Reads the last showing time from the DataStore, or 0 when none was recorded.
        fun lastShown() = runBlocking { store.data.first()[LastShownPrefs.LAST_SHOWN_AT_KEY] ?: 0L }
        // Only a record at or after this time belongs to this test.
        val start = System.currentTimeMillis()
        fun opening(): Boolean {
            // The accessibility click: a touch at the button's centre doesn't reach it under Robolectric.
            compose.onNodeWithContentDescription("SAVE").performSemanticsAction(SemanticsActions.OnClick)
            // The dialog's "save and reset" text shows that it opened.
            compose.waitForText("保存并重置")
            // An opening counts as shown only if the ad is on screen and a showing was recorded;
            // after 3,000 ms the wait gives up and returns false.
            val shown = runCatching { compose.waitFor("feed ad in the save dialog", 3_000) { adOnScreen() && lastShown() >= start } }.isSuccess
            // "取消" (cancel) closes the dialog, and the next wait makes sure its text is gone
            // before another opening.
            compose.onNodeWithText("取消").performClick()
            compose.waitFor("save dialog closed") { compose.onAllNodesWithText("保存并重置").fetchSemanticsNodes().isEmpty() }
            return shown
        }
        val first = opening()
        // This opening comes right after the first, inside the cooldown, so no ad is expected.
        val withinCooldown = opening()
        // the last showing moved back by the cooldown
        runBlocking { store.edit { it[LastShownPrefs.LAST_SHOWN_AT_KEY] = it[LastShownPrefs.LAST_SHOWN_AT_KEY]!! - VipConfigManager.saveDialogAdFrequencyConfig.cooldownMillis } }
        assertEquals(listOf(true, false, true), listOf(first, withinCooldown, opening()))
        // The render thread stops with the surface.
        scenario.onActivity {
            closeSurface(windowViews().first { it is BoardSurfaceView } as BoardSurfaceView)
        }
    }

    /** The save-dialog cap: first show, then the cooldown, the daily max, and a new day before the cooldown. */
    @Test
    fun frequencyCapRulesInOrder() {
        // The rules under test: the first show is guaranteed, at most 2 shows a day, a 120,000 ms
        // cooldown, and no reset at local midnight.
        val config = SaveDialogAdFrequencyConfig(true, "1", firstShowGuaranteed = true, maxPerDay = 2, cooldownMillis = 120_000L, localMidnightReset = false)
        var enabled = true
        // The lambda reads enabled on every call, so switching it off later changes the next
        // shouldShow.
        val cap = SaveDialogAdFrequencyManager(state.app) { config.copy(enabled = enabled) }
        // 20,000 whole days after the epoch, so day falls on a midnight.
        val day = 86_400_000L * 20_000 // a UTC midnight
        fun shows(at: Long) = runBlocking { cap.shouldShow(at) }
        fun shown(at: Long) = runBlocking { cap.recordShown(at) }
        val noon = day + 43_200_000L
        val answers = mutableListOf<Boolean>()
        // Noon shows as the guaranteed first showing and is recorded. Noon plus 10 s is inside the
        // 120 s cooldown. Noon plus 121 s is past it and becomes the day's second showing. Noon
        // plus 300 s is past the cooldown but at the daily max of 2.
        answers += shows(noon); shown(noon)
        answers += shows(noon + 10_000L)
        answers += shows(noon + 121_000L); shown(noon + 121_000L)
        answers += shows(noon + 300_000L)
        // lateNight lies 30 s before the midnight two days on, on a later day, so it shows. 45 s
        // later is inside the cooldown but past midnight, and the new day shows anyway.
        val lateNight = day + 86_400_000L * 2 - 30_000L
        answers += shows(lateNight); shown(lateNight)
        answers += shows(lateNight + 45_000L)
        // A disabled config refuses even well past the cooldown.
        enabled = false
        answers += shows(lateNight + 200_000L)
        assertEquals(listOf(true, false, true, false, true, true, false), answers)
    }
}
