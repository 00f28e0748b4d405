/*
 * Before each test a fresh user logs in through RequestWechatLoginJob. Each test then calls
 * MembershipSyncManager through sync, which turns either callback into one string and waits for it
 * on the main looper. The stub server grants membership or signs wrongly on demand, and the
 * last-sync preference is moved back to expire the hourly cache.
 */
package com.tool.doodle.account

import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.login.state.LoginViewModel
import com.tool.doodle.stubserver.StubServer
import com.tool.doodle.stubserver.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.app.Application
import unnamed.MembershipSyncManager
import unnamed.PreferenceReader
import unnamed.RequestWechatLoginJob
import unnamed.UserSession

/** Membership sync against the stand-in: signature check, the hourly cache, and its failures. */
@RunWith(RobolectricTestRunner::class)
class MembershipSyncTest {
    companion object {
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Null until a callback fires; sync resets it before each call, so awaitMain waits for that
     * call's own answer.
     */
    private var result: String? = null

    private val callback = object : MembershipSyncManager.SyncCallback {
        override fun onSuccess(expirationTime: String, isVipMember: Boolean) {
            result = "vip=$isVipMember $expirationTime"
        }

        override fun onError(errorMessage: String) {
            result = "error $errorMessage"
        }
    }

    private fun sync(cached: Boolean): String {
        result = null
        val manager = MembershipSyncManager.getInstance(app)
        // checkCachedMembership may answer from the saved membership, while requestMembership
        // always asks the server.
        if (cached) manager.checkCachedMembership(callback) else manager.requestMembership(callback)
        awaitMain { result != null }
        return result!!
    }

    @Before
    fun login() {
        resetAccountState()
        // The view model's context is set by hand, as no activity creates the view model here.
        val vm = LoginViewModel().apply { context = app }
        RequestWechatLoginJob(vm, "a3-" + System.nanoTime()).run()
        awaitMain { !vm.uiState.value.isLoading }
        assertTrue(UserSession.getInstance().isLoggedIn())
    }

    @Test
    fun signedMembershipIsKeptAndCachedForAnHour() {
        val userId = UserSession.getInstance().userId!!
        // 30 × 86,400 = 2,592,000 seconds, so the logged-in user gets 30 days of membership.
        stub.server().grantMembership(userId, 30 * 86_400L)
        // The expiration text follows the flag and starts with a four-digit year beginning "20".
        assertTrue(sync(cached = false).startsWith("vip=true 20"))
        assertTrue(UserSession.getInstance().isVip())
        // The saved membership keeps its signature, so the cache can be checked again later.
        assertTrue((PreferenceReader.get(app, "sp_key_member_info", "") as String).contains("\"sign\""))

        // within the hour the cached membership answers, even though the server now signs wrong
        stub.server().setSignWrong(true)
        try {
            assertTrue(sync(cached = true).startsWith("vip=true"))
            // an hour later the wrong signature is caught: the membership is dropped
            PreferenceReader.put(app, "sp_key_vip_member_last_sync_time", System.currentTimeMillis() - 3_600_001L)
            assertEquals("error 会员信息签名校验失败", sync(cached = true))
        } finally {
            stub.server().setSignWrong(false)
        }
        assertFalse(UserSession.getInstance().isVip())
        // The default "x" tells a cleared entry, which returns an empty string, apart from a
        // missing one.
        assertEquals("", PreferenceReader.get(app, "sp_key_member_info", "x"))
    }

    @Test
    fun failedAnswerAndServerDownReachTheCaller() {
        // a token the server doesn't know gets the server's refusal
        UserSession.getInstance().token = "stale"
        assertEquals("error 用户未登录", sync(cached = false))

        val url = System.getProperty(StubServer.BASE_URL_PROPERTY)
        System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        try {
            // Only the prefix is checked, because the message depends on the connection failure.
            assertTrue(sync(cached = false).startsWith("error "))
        } finally {
            System.setProperty(StubServer.BASE_URL_PROPERTY, url)
        }
    }
}
