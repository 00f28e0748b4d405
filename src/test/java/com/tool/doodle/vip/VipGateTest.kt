/*
 * Tests the VIP feature gate against a stub server shared by the whole class. The first test
 * checks that a refused feature shows the upsell sheet, and that its open-VIP button sends a
 * logged-out user to login with a redirect back. The second walks evaluateAccess through its grant
 * sources in turn, by changing trial time, reward counts, membership and the served config. It
 * asserts the signed source after each change. A finally block restores the config file so later
 * tests in the class see the original.
 */
package com.tool.doodle.vip

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.login.LoginActivityCompose
import com.tool.doodle.presentation.screen.login.state.LoginViewModel
import com.tool.doodle.account.awaitMain
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MembershipSyncManager
import unnamed.RequestWechatLoginJob
import unnamed.ServerTimeClock
import unnamed.TaskKeys
import unnamed.VipDurationManager
import unnamed.VipStatusStore
import unnamed.UserSession

/** The feature gate (evaluateAccess / checkAndPrompt) and its upsell sheet. */
@RunWith(RobolectricTestRunner::class)
class VipGateTest {
    companion object {
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun loggedOut() = resetAccountState()

    @After
    fun nextStore() = AdStateStoreProvider.clearForTesting()

    @Test
    fun refusedFeatureShowsTheUpsellWhichLeadsToVip() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The gate refuses the feature for a logged-out user and puts the upsell sheet on the host
        // activity.
        assertFalse(runBlocking { VipFeatureManager.checkAndPrompt(activity, VipFeature.IMPORT_IMAGE) })
        compose.onNodeWithText("导入图片 权限提示").assertExists()
        compose.onNodeWithText("做任务领体验会员").assertExists()

        // "open VIP" when logged out goes to the login, which then returns to the VIP screen
        compose.onNodeWithText("开通VIP").performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivityCompose::class.java.name, next.component!!.className)
        // The login intent carries the target that brings the user back to the VIP screen.
        assertEquals("open_vip", next.getStringExtra("redirect_target"))
    }

    /** Serves [config] (edited from the stand-in's file) and waits until the app has applied it. */
    private fun serveConfig(edit: (String) -> String, applied: () -> Boolean) {
        // Rewrites the served file, asks the app to refetch, and waits on the main thread until
        // the predicate shows the new values took effect.
        stub.writeData("config.json", edit(stub.readData("config.json")))
        VipConfigManager.refresh()
        awaitMain(done = applied)
    }

    @Test
    fun evaluateAccessGrantsInItsOrder() {
        val original = stub.readData("config.json")
        val feature = VipFeature.IMPORT_IMAGE
        // Folds allowed into the sign: a grant gives +source and a refusal gives -source. For
        // example, denied with source 5 yields -5.
        fun source() = runBlocking { VipFeatureManager.evaluateAccess(feature) }.let { if (it.allowed) it.grantSource else -it.grantSource }
        try {
            // The unchanged config is served first, so the feature's entry is loaded before any
            // check.
            serveConfig({ it }) { VipConfigManager.getFeatureConfig("import_image") != null }
            val login = LoginViewModel().apply { context = app }
            // A code made unique per run by nanoTime.
            RequestWechatLoginJob(login, "gate-" + System.nanoTime()).run()
            awaitMain { !login.uiState.value.isLoading }

            // no VIP and no reward: denied
            assertEquals(-5, source())
            // trial time earned in the task center counts as VIP while it runs
            val store = AdStateStoreProvider.get(app)
            // Trial time is added from the server clock, so the trial snapshot counts as running.
            runBlocking { VipDurationManager(store).addVipDuration(1, ServerTimeClock.currentServerTime()) }
            awaitMain { VipStatusStore.vipSnapshot().isTrialVip }
            assertEquals(3, source())
            runBlocking { store.updateVipTrialSnapshot(null) }
            // Clearing the trial snapshot ends VIP, so the next checks depend on the reward count.
            awaitMain { !VipStatusStore.vipSnapshot().isVip }
            // a reward count earned in the task center is spent for one use
            val key = TaskKeys.taskKey(7)
            // One pass stored under the key the gate spends for this feature.
            runBlocking { store.incrementTaskRewardCount(key, 1) }
            assertEquals(4, source())
            // The single pass was spent by the previous check, so this one is refused again.
            assertEquals(-5, source())

            // a membership from the server's signed answer comes before a reward, which stays unspent
            runBlocking { store.incrementTaskRewardCount(key, 1) }
            stub.server().grantMembership(UserSession.getInstance().userId!!, 86_400L)
            var synced = false
            MembershipSyncManager.getInstance(app).requestMembership(object : MembershipSyncManager.SyncCallback {
                override fun onSuccess(expirationTime: String, isVipMember: Boolean) { synced = isVipMember }
                override fun onError(errorMessage: String) = fail(errorMessage)
            })
            awaitMain { synced }
            // Membership takes precedence over a reward count (source 3 rather than 4).
            assertEquals(3, source())
            // The pass stays unspent because the membership already granted access.
            assertEquals(1, runBlocking { store.getTaskRewardCount(key) })

            // the remote config: a feature that needs no VIP, then all features free, then the feature switched off
            val importImage = "批注讲解\", \"enabled\": true, \"requiresVip\": "
            serveConfig({ it.replace(importImage + "true", importImage + "false").replace("1.0.1", "1.0.2") }) {
                VipConfigManager.getFeatureConfig("import_image")?.requiresVip == false
            }
            // With requiresVip false, access is granted by source 2.
            assertEquals(2, source())
            serveConfig({ it.replace("\"vip_features_free\": \"false\"", "\"vip_features_free\": \"true\"") }) { VipConfigManager.isVipFeaturesFree }
            // With every feature made free, access is granted by source 1.
            assertEquals(1, source())
            // Replacing "true" inside the fragment turns the feature's "enabled" value to false.
            // requiresVip keeps the false set by the earlier edit.
            serveConfig({ it.replace(importImage, importImage.replace("true", "false")).replace("1.0.2", "1.0.3") }) {
                VipConfigManager.getFeatureConfig("import_image")?.enabled == false
            }
            // A disabled feature is refused even though the user is still VIP, as the next
            // assertion shows.
            assertEquals(-5, source())
            assertTrue(UserSession.getInstance().isVip())
        } finally {
            // Waits until the original config is applied again: feature enabled and features not
            // free.
            serveConfig({ original }) { VipConfigManager.getFeatureConfig("import_image")?.enabled == true && !VipConfigManager.isVipFeaturesFree }
        }
    }
}
