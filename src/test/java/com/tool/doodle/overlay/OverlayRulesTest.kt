/*
 * Checks three rules without a running overlay service. GravityResolver snaps a toolbar rectangle
 * to a screen edge. OverlayStateStore keeps its flags in storage, so they come back after it is
 * initialized again. The home activity turns off an overlay mode that was left on with no service.
 * The store's initialized flag is cleared before each test, and again inside it, so the next read
 * reloads from storage.
 */
package com.tool.doodle.overlay

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.home.markGuidesDone
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.BoardController
import unnamed.OverlayModeManager
import unnamed.OverlayStateStore
import unnamed.ToolbarGravity
import unnamed.ToolbarGravity.GravityResolver

/** The rules the overlay jobs rest on: the toolbar's edge snap, the state store, a stale overlay mode. */
@RunWith(RobolectricTestRunner::class)
class OverlayRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun fresh() {
        OverlayStateStore.initialized = false
    }

    @Test
    fun toolbarSnapsToTheNearestEdge_tiesToTheLeft_pastAnEdgeToThatEdge() {
        // a 100 x 40 toolbar on a 1000 x 2000 screen, placed by its top-left corner
        fun at(x: Float, y: Float) = GravityResolver.resolve(100, 40, 1000, 2000, x, y)
        // Nearest gap wins. At x=100 the left gap is 100 and the right gap is 1000-200=800, while
        // top and bottom are 1000 and 960.
        assertEquals(ToolbarGravity.LEFT_CENTER, at(100f, 1000f))
        // Right gap 1000-950=50.
        assertEquals(ToolbarGravity.RIGHT_CENTER, at(850f, 1000f))
        // Top gap 20, against 450 on each side.
        assertEquals(ToolbarGravity.TOP_CENTER, at(450f, 20f))
        // Bottom gap 2000-1990=10.
        assertEquals(ToolbarGravity.BOTTOM_CENTER, at(450f, 1950f))
        // At 0,0 the left and top gaps are both 0, and the tie goes to the left.
        assertEquals(ToolbarGravity.LEFT_CENTER, at(450f - 450f, 0f))
        // x=1200 is past the right edge of a 1000-wide screen, so it snaps right even though the
        // top gap is only 30.
        assertEquals(ToolbarGravity.RIGHT_CENTER, at(1200f, 30f))
    }

    @Test
    fun stateStoreKeepsItsFlagsAcrossARestart_resetClearsThem() {
        // Clearing initialized after writing stands for a restart: the getters below must read the
        // stored values.
        OverlayStateStore.setServiceRunning(app, true)
        OverlayStateStore.setToolbarExpanded(app, false)
        OverlayStateStore.initialized = false
        assertTrue(OverlayStateStore.isServiceRunning(app))
        assertFalse(OverlayStateStore.isToolbarExpanded.get())

        // reset clears the stored flags. Toolbar expanded then reads true and service running
        // reads false.
        OverlayStateStore.reset(app)
        OverlayStateStore.initialized = false
        assertFalse(OverlayStateStore.isServiceRunning(app))
        assertTrue(OverlayStateStore.isToolbarExpanded.get())
    }

    @Test
    fun overlayModeLeftOnWithNoServiceIsUndoneWhenHomeResumes() {
        // Entering overlay mode moves the settings type from the value init gave to 2.
        BoardController.getInstance().init(app, 0)
        OverlayModeManager.enterOverlayMode(app)
        assertEquals(2, BoardController.getInstance().settings.getType())

        markGuidesDone(app)
        // Home resumes with no service running, which undoes the mode and puts the type back to 0.
        Robolectric.buildActivity(DoodleHomeActivityCompose::class.java).setup()
        assertFalse(OverlayModeManager.isOverlayMode(app))
        assertEquals(0, BoardController.getInstance().settings.getType())
    }
}
