package com.tool.doodle.vip

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.login.LoginActivityCompose
import com.tool.doodle.presentation.screen.login.state.LoginViewModel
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
import unnamed.AdRewardHost
import unnamed.AdRewardRegistry
import unnamed.AdRewardResult
import unnamed.MembershipSyncManager
import unnamed.RequestWechatLoginJob
import unnamed.ServerTimeClock
import unnamed.VipDurationManager
import unnamed.VipStatusStore
import unnamed.UserSession

/** V4: the feature gate (evaluateAccess / checkAndPrompt) and its upsell sheet. */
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

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    @Before
    fun loggedOut() {
        UserSession.refresh()
    }

    @After
    fun noReward() {
        AdRewardRegistry.rewardHost = null
    }

    @Test
    fun refusedFeatureShowsTheUpsellWhichLeadsToVip() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertFalse(runBlocking { VipFeatureManager.checkAndPrompt(activity, VipFeature.IMPORT_IMAGE) })
        compose.onNodeWithText("导入图片 权限提示").assertExists()
        compose.onNodeWithText("做任务领体验会员").assertExists()

        // "open VIP" when logged out goes to the login, which then returns to the VIP screen
        compose.onNodeWithText("开通VIP").performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivityCompose::class.java.name, next.component!!.className)
        assertEquals("open_vip", next.getStringExtra("redirect_target"))
    }

    /** Serves [config] (edited from the stand-in's file) and waits until the app has applied it. */
    private fun serveConfig(edit: (String) -> String, applied: () -> Boolean) {
        stub.writeData("config.json", edit(stub.readData("config.json")))
        VipConfigManager.initialize(app)
        VipConfigManager.refresh()
        await(applied)
    }

    @Test
    fun evaluateAccessGrantsInItsOrder() {
        val original = stub.readData("config.json")
        val feature = VipFeature.IMPORT_IMAGE
        fun source() = runBlocking { VipFeatureManager.evaluateAccess(feature) }.let { if (it.allowed) it.grantSource else -it.grantSource }
        try {
            serveConfig({ it }) { VipConfigManager.getFeatureConfig("import_image") != null }
            MembershipSyncManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            val login = LoginViewModel().apply { context = app }
            RequestWechatLoginJob(login, "gate-" + System.nanoTime()).run()
            await { !login.uiState.value.isLoading }

            // no VIP and no reward: denied
            assertEquals(-5, source())
            // trial time earned in the task center counts as VIP while it runs
            val store = AdStateStoreProvider.get(app)
            runBlocking { VipDurationManager(store).addVipDuration(1, ServerTimeClock.currentServerTime()) }
            await { VipStatusStore.vipSnapshot().isTrialVip }
            assertEquals(3, source())
            runBlocking { store.updateVipTrialSnapshot(null) }
            await { !VipStatusStore.vipSnapshot().isVip }
            // a reward of the task side is spent for one use
            var rewards = 1
            AdRewardRegistry.rewardHost = AdRewardHost { id, consume ->
                assertEquals(7, id)
                if (rewards > 0 && consume) AdRewardResult.Granted(--rewards) else AdRewardResult.Unavailable
            }
            assertEquals(4, source())
            assertEquals(-5, source())

            // a membership from the server's signed answer comes before a reward, which stays unspent
            rewards = 1
            stub.server().grantMembership(UserSession.getInstance().userId!!, 86_400L)
            var synced = false
            MembershipSyncManager.getInstance(app).requestMembership(object : MembershipSyncManager.SyncCallback {
                override fun onSuccess(expirationTime: String, isVipMember: Boolean) { synced = isVipMember }
                override fun onError(errorMessage: String) = fail(errorMessage)
            })
            await { synced }
            assertEquals(3, source())
            assertEquals(1, rewards)

            // the remote config: a feature that needs no VIP, then all features free, then the feature switched off
            serveConfig({ it.replace("\"import_image\", \"name\": \"导入图片\", \"description\": \"导入图片并在图片上进行批注讲解\", \"enabled\": true, \"requiresVip\": true", "\"import_image\", \"name\": \"导入图片\", \"description\": \"导入图片并在图片上进行批注讲解\", \"enabled\": true, \"requiresVip\": false").replace("1.0.1", "1.0.2") }) {
                VipConfigManager.getFeatureConfig("import_image")?.requiresVip == false
            }
            assertEquals(2, source())
            serveConfig({ it.replace("\"vip_features_free\": \"false\"", "\"vip_features_free\": \"true\"") }) { VipConfigManager.isVipFeaturesFree }
            assertEquals(1, source())
            serveConfig({ it.replace("\"enabled\": true, \"requiresVip\": false", "\"enabled\": false, \"requiresVip\": false").replace("1.0.2", "1.0.3") }) {
                VipConfigManager.getFeatureConfig("import_image")?.enabled == false
            }
            assertEquals(-5, source())
            assertTrue(UserSession.getInstance().isVip())
        } finally {
            serveConfig({ original }) { VipConfigManager.getFeatureConfig("import_image")?.enabled == true && !VipConfigManager.isVipFeaturesFree }
        }
    }
}
