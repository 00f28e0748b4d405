/*
 * Robolectric tests of the splash ad that the home screen shows. One test takes the real activity
 * through a trip to the background and back, then skips the ad. The other builds SplashAdLoader
 * instances directly and records the first AdBlockReason each config and stored state produces.
 * State is shared through the "splash_ad_frequency" preferences, a process-wide lifecycle tracker
 * and a static remote config on VipConfigManager. Setup seeds the tracker and the config before
 * each test, and teardown restores the default config and clears the ad state store. In
 * remoteGatesBlockInTheirOrder every preference write, install time and VIP grant stays in place
 * for all later checks.
 */
package com.tool.doodle.ads

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.screen.home2.SplashAdCallback
import com.tool.doodle.tasks.waitFor
import com.tool.doodle.vip.VipFeatureManager
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.ActivityLifecycleTracker
import unnamed.AdBlockReason
import unnamed.AdError
import unnamed.AppDefaults
import unnamed.SaveOutcome
import unnamed.ServerTimeClock
import unnamed.SplashAdLoader
import unnamed.SplashAdRuntimeConfig
import unnamed.VipDurationManager

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @get:Rule
    val compose = createAndroidComposeRule<DoodleHomeActivityCompose>()

    /**
     * Read from ApplicationProvider on each access rather than kept in a field.
     */
    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The tests write "last_purchase" and "last_shown" here to arm the gates and read "last_shown"
     * to see that an ad was shown.
     */
    private val prefs get() = app.getSharedPreferences("splash_ad_frequency", Context.MODE_PRIVATE)

    @Before
    fun firstStart() {
        // Cleared so each test starts with no background trip recorded.
        ActivityLifecycleTracker.wasInBackground = false
        // activities of earlier tests, never stopped, still count as started in this process-wide tracker
        ActivityLifecycleTracker.startedCount = 1
        // The remote config as served, less the cooling after the process start (a test's process is new).
        ReflectionHelpers.setStaticField(VipConfigManager::class.java, "mSplashAdRemoteConfig",
            AppDefaults.getDefaultSplashAdConfig().copy(processCoolingMinutes = 0))
    }

    @After
    fun nextStore() {
        // Puts back the default config, which includes process cooling, so the next test's setup
        // overrides the same starting value.
        ReflectionHelpers.setStaticField(VipConfigManager::class.java, "mSplashAdRemoteConfig", AppDefaults.getDefaultSplashAdConfig())
        // Run after every test so store state, such as the VIP trial granted below, is not read
        // again through AdStateStoreProvider.
        AdStateStoreProvider.clearForTesting()
    }

    // back from the background, the home screen shows a splash ad over itself; its skip button ends it.
    @Test
    fun splashShowsOnReturnAndIsSkipped() {
        // Waits until the activity reports that its composition has started, so the stop and
        // resume act on a live home screen.
        compose.waitFor("home") { compose.activity.composeStarted }
        // CREATED stops the activity, which is the background half of the trip, and RESUMED brings
        // it back as a return from the background.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)

        // Robolectric gives each test empty preferences, so a nonzero time shows the ad was shown
        // in this test.
        compose.waitFor("splash shown") { prefs.getLong("last_shown", 0L) > 0L }
        val loader = compose.activity.splashLoader!!
        // The ad's view must be the first child of the container the loader holds.
        assertTrue(loader.containerRef.get()!!.getChildAt(0) === loader.splashAd!!.splashView)
        // Clicking the skip label must remove every node with that text and empty the container.
        compose.onNodeWithText("跳过").performClick()
        compose.waitFor("overlay hidden") { compose.onAllNodesWithTextCount("跳过") == 0 }
        assertEquals(0, loader.containerRef.get()!!.childCount)
    }

    /** Each remote gate, in its order, keeps the splash from loading. */
    @Test
    fun remoteGatesBlockInTheirOrder() {
        // Builds a fresh loader with the given config, loads it, and returns the first reason that
        // reached onError, or null if none did. The reportLoadError call then ends a load that was
        // not blocked, so it does not carry into the next check.
        fun blockedBy(config: SplashAdRuntimeConfig): AdBlockReason? {
            val reasons = mutableListOf<AdBlockReason>()
            val loader = SplashAdLoader(compose.activity, FrameLayout(compose.activity), config, object : SplashAdCallback {
                override fun onError(error: AdError) { reasons += error.reason }
                override fun onClosed() {}
            })
            loader.load()
            // Taken before reportLoadError, so whatever that call reports is never counted.
            val blocked = reasons.firstOrNull()
            loader.reportLoadError(SaveOutcome.SKIPPED, AdBlockReason.USER_SKIP, "ends a load that went ahead")
            return blocked
        }
        // A config with every gate open in the current state, and with no process cooling as in
        // setup.
        val open = SplashAdRuntimeConfig(processCoolingMinutes = 0)
        // For example, minutesAgo(2) is now minus 120 000 ms.
        val minutesAgo = { m: Long -> System.currentTimeMillis() - m * 60_000L }
        assertEquals(AdBlockReason.CONFIG_DISABLED, blockedBy(open.copy(enabled = false)))
        // The constructor's default process cooling, unlike open's zero, blocks in a process this
        // new.
        assertEquals(AdBlockReason.PROCESS_LIMIT, blockedBy(SplashAdRuntimeConfig()))
        assertEquals(null, blockedBy(open))

        // A purchase 2 minutes ago falls inside the default post-purchase cooling.
        prefs.edit().putLong("last_purchase", minutesAgo(2)).commit()
        assertEquals(AdBlockReason.RECENT_PURCHASE, blockedBy(open))
        // The purchase is also 2 minutes old, yet RECENTLY_SHOWN is the reason returned, so the
        // frequency gate is checked before the purchase gate.
        prefs.edit().putLong("last_shown", minutesAgo(2)).commit()
        assertEquals(AdBlockReason.RECENTLY_SHOWN, blockedBy(open))
        // One-minute coolings are shorter than the 2 minutes that have passed, so both gates let
        // the load through.
        val cooled = open.copy(frequencyCoolingMinutes = 1, postPurchaseCoolingMinutes = 1)
        assertEquals(null, blockedBy(cooled))

        // An install 2 minutes ago counts as a new user under the default cooling, but a
        // one-minute cooling lets the load through.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = minutesAgo(2)
        assertEquals(AdBlockReason.NEW_USER, blockedBy(cooled))
        assertEquals(null, blockedBy(cooled.copy(newUserCoolingMinutes = 1)))

        // Grants VIP time from the server clock. The trial flag is polled because it does not turn
        // on at once.
        runBlocking { VipDurationManager(AdStateStoreProvider.get(app)).addVipDuration(1, ServerTimeClock.currentServerTime()) }
        compose.waitFor("trial") { VipFeatureManager.isTrialVip() }
        // A trial VIP is checked before the new-user gate, which still applies once skipTrialVip
        // is false.
        assertEquals(AdBlockReason.TRIAL_VIP, blockedBy(cooled))
        assertEquals(AdBlockReason.NEW_USER, blockedBy(cooled.copy(skipTrialVip = false)))
        // Clears the trial and waits for the flag to drop.
        runBlocking { AdStateStoreProvider.get(app).updateVipTrialSnapshot(null) }
        compose.waitFor("trial over") { !VipFeatureManager.isTrialVip() }
    }

    /**
     * Counts the nodes that have the text. Zero means the node has left the tree, which
     * onNodeWithText cannot show without failing.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
