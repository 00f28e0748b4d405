/*
 * Runs overlay mode end to end. The home activity is built with Robolectric and its Compose
 * toolbar is tapped. Outcomes are read from started activities and services, preferences and the
 * overlay state store. One stub server backs login for the whole class, so becomeVip can grant VIP
 * time before the activity starts. Each test starts from a reset account and an uninitialized
 * store, and leaves overlay mode afterwards. The last test runs the service lifecycle by hand with
 * a ServiceController, because Robolectric records a started service without running it.
 */
package com.tool.doodle.overlay

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.account.awaitMain
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.stubserver.StubServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.tool.doodle.settings.login
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit
import com.tool.doodle.home.markGuidesDone
import com.tool.doodle.engine.bitmapSurface
import com.tool.doodle.engine.closeSurface
import com.tool.doodle.engine.findBoardView
import unnamed.BoardController
import unnamed.OverlayModeManager
import unnamed.OverlayModePreferences
import unnamed.OverlayStateStore

/** Overlay mode entered from the home screen's toolbar and left back to it. */
@RunWith(RobolectricTestRunner::class)
class HomeOverlayTest {
    companion object {
        /**
         * Created once for the class, so every test talks to the same stub server.
         */
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    /**
     * An empty rule, because the activities are built by Robolectric directly. The rule still
     * finds their Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun fresh() {
        resetAccountState()
        // Clearing initialized makes the store load its flags again for this test.
        OverlayStateStore.initialized = false
        // The guides' overlays would otherwise cover the toolbar toggle.
        markGuidesDone(app)
    }

    @After
    fun nextStore() {
        AdStateStoreProvider.clearForTesting()
        // Leaving the mode here keeps its flag from reaching the next test's home screen.
        OverlayModeManager.exitOverlayMode(app)
    }

    private fun home(): ActivityController<DoodleHomeActivityCompose> {
        // setup runs create, start and resume. Waiting for the enabled toggle makes sure the
        // toolbar is ready.
        val home = Robolectric.buildActivity(DoodleHomeActivityCompose::class.java).setup()
        awaitMain { runCatching { compose.onNodeWithContentDescription("OVERLAY_TOGGLE").assertIsEnabled() }.isSuccess }
        // first launch: the privacy terms are accepted
        runCatching { compose.onNodeWithText("同意并继续").performClick() }
        // When the privacy button is absent, the runCatching above swallows the failure and
        // nothing is clicked.
        compose.waitForIdle()
        return home
    }

    private fun tapOverlayToggle() {
        compose.onNodeWithContentDescription("OVERLAY_TOGGLE").performClick()
        compose.waitForIdle()
    }

    /**
     * 86,400 seconds, which is one day of VIP.
     */
    private fun becomeVip() = login(stub, vipSeconds = 86_400L)

    @Test
    fun permissionDialogOpensTheSystemPage_grantedOnReturnTheVipPromptFollows() {
        // Permission is refused, so the toggle must open the permission dialog instead of the
        // overlay.
        ShadowSettings.setCanDrawOverlays(false)
        val home = home()
        tapOverlayToggle()
        compose.onNodeWithText("需要悬浮窗权限").assertExists()
        compose.onNodeWithText("去授权").performClick()
        compose.waitForIdle()
        // nextStartedActivity takes the recorded intent off the queue, which should be the system
        // overlay-permission page.
        val settings = shadowOf(home.get()).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        // The package scheme points the settings page at this app.
        assertEquals("package:com.tool.doodle", settings.dataString)

        // granted in the system page, the user comes back: without VIP the gate prompts
        ShadowSettings.setCanDrawOverlays(true)
        // A pause and resume stand for coming back from the settings page, and the permission is
        // checked again on resume.
        home.pause().resume()
        // viewModel is read with !!, so the test fails at once if the activity has none.
        awaitMain { home.get().viewModel!!.uiState.value.overlay.permissionGranted }
        tapOverlayToggle()
        awaitMain { runCatching { compose.onNodeWithText("批注模式 权限提示").assertExists() }.isSuccess }
        // No service was started, because the VIP gate stopped the flow before entry.
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun overlayToggleWithPermissionAndVip_confirmStartsTheServiceAndLeavesHome() {
        ShadowSettings.setCanDrawOverlays(true)
        becomeVip()
        val home = home()
        tapOverlayToggle()
        awaitMain { runCatching { compose.onNodeWithText("进入批注模式").assertExists() }.isSuccess }
        // Ticks the toggleable control beside the "don't ask again" text before confirming.
        compose.onNode(isToggleable() and hasAnySibling(hasText("不再提示"))).performClick()
        compose.onNodeWithText("进入").performClick()
        // Confirming finishes the home activity.
        awaitMain { home.get().isFinishing }
        val start = shadowOf(app).nextStartedService
        assertEquals(AnnotationOverlayService::class.java.name, start.component!!.className)
        // The service is started with the START action.
        assertEquals("com.tool.doodle.overlay.START", start.action)
        assertTrue(OverlayModeManager.isOverlayMode(app))
        // "don't ask again" was ticked: the next entry goes without the dialog
        assertFalse(OverlayModePreferences(app).isShowConfirmDialog())
    }

    @Test
    fun returnFromOverlayStopsTheServiceAndShowsHomeWithTheBoardDrawnBefore() {
        ShadowSettings.setCanDrawOverlays(true)
        becomeVip()
        val first = home()
        // a stroke on the home board, then into overlay mode and the home screen paused
        val view = findBoardView(first.get().window.decorView)!!.also { bitmapSurface(it, 400, 300) }
        // One stroke at y=100: down at x=40, moves from 50 to 200 in steps of 10, then up at 200.
        val down = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 40f) + (50..200 step 10).map { MotionEvent.ACTION_MOVE to it.toFloat() } + (MotionEvent.ACTION_UP to 200f))
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 100f, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        // Null-safe, so the wait simply keeps polling while no board exists yet.
        val operations = { BoardController.getInstance().currentBoard?.operations?.size }
        // The stroke must be recorded as exactly one operation before overlay mode is entered.
        awaitMain { operations() == 1 }
        tapOverlayToggle()
        awaitMain { runCatching { compose.onNodeWithText("进入批注模式").assertExists() }.isSuccess }
        compose.onNodeWithText("进入").performClick()
        awaitMain { first.get().isFinishing }
        // The first home screen is paused and its surface closed before the service's board takes
        // over.
        first.pause()
        closeSurface(view)
        // The service is built from the recorded START intent, then created and given start id 1.
        val service = Robolectric.buildService(AnnotationOverlayService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertTrue(OverlayStateStore.isServiceRunning(app))

        // The return intent the overlay uses to come back home.
        val back = Intent(app, DoodleHomeActivityCompose::class.java).setAction("com.tool.doodle.ACTION_RETURN_FROM_OVERLAY")
        val home = Robolectric.buildActivity(DoodleHomeActivityCompose::class.java, back).setup()
        // Launching home with this action asks the service to stop.
        val stop = shadowOf(app).nextStartedService
        assertEquals("com.tool.doodle.overlay.STOP", stop.action)
        // The STOP intent is delivered by hand as start id 2, and the service stops itself.
        service.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        // The running flag is clear only once the service has been destroyed.
        assertFalse(OverlayStateStore.isServiceRunning(app))
        // the stop broadcast lets the home screen start its Compose UI (after its 600ms settle)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The toolbar toggle appears only after that settle delay.
        awaitMain { runCatching { compose.onNodeWithContentDescription("OVERLAY_TOGGLE").assertExists() }.isSuccess }
        assertFalse(home.get().isFinishing)
        // The board still holds the one stroke drawn before overlay mode.
        awaitMain { operations() == 1 }
    }
}
