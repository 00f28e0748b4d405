/*
 * Drives the login screen through the compose rule and hands WeChat's answer to WXEntryActivity as
 * an intent carrying the SDK's extras. It then checks UserSession, the saved preferences and the
 * stub server. Each test starts logged out, and all tests share the one server from the class
 * rule.
 */
package com.tool.doodle.account

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tool.doodle.home.markGuidesDone
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.screen.login.LoginActivityCompose
import com.tool.doodle.stubserver.StubServer
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.PreferenceReader
import unnamed.UserSession

/** WeChat login from the login screen, with the WeChat app's answer handed to wxapi.WXEntryActivity; its restore at start. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    @get:Rule
    val compose = createAndroidComposeRule<LoginActivityCompose>()

    @Before
    fun loggedOut() = resetAccountState()

    /** The user agrees and taps WeChat login; the request goes to the WeChat app (absent here). */
    private fun tapWeChatLogin() {
        // onNode fails unless exactly one toggleable node exists, which is the agreement box
        // ticked before the login tap.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("微信登录").performClick()
        // The screen is still loading right after the tap, because the request waits for an answer
        // that only weChatAnswers delivers.
        assertTrue(compose.activity.loginViewModel.uiState.value.isLoading)
    }

    /** The WeChat app's answer, as it sends it to the app's WXEntryActivity. */
    private fun weChatAnswers(errCode: Int, code: String? = null) {
        // errCode 0 with a code takes the success path; -4 and -2 give the denied and cancelled
        // toasts checked below.
        val resp = SendAuth.Resp().also { it.errCode = errCode; it.code = code }
        val content = "weixin://sendresp"
        val intent = Intent(compose.activity, WXEntryActivity::class.java)
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
        // setup runs create, start and resume, so WXEntryActivity handles the intent as on a real
        // launch.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    @Test
    fun weChatCodeGivesTokenAndSavedSession() {
        val vm = compose.activity.loginViewModel
        tapWeChatLogin()
        // A nanoTime suffix makes each code, and so each user on the shared server, distinct.
        val code = "a1-" + System.nanoTime()
        weChatAnswers(0, code)
        // The login screen finishes as soon as the answer arrives, before the token exchange
        // completes.
        assertTrue(compose.activity.isFinishing)
        awaitMain { !vm.uiState.value.isLoading }

        val session = UserSession.getInstance()
        assertTrue(session.isLoggedIn())
        // The server derives the open id from the code: for example, code "a1-42" becomes
        // "wx_a1-42".
        assertEquals("wx_$code", stub.server().user(session.userId!!).openId)
        val saved = PreferenceReader.get(compose.activity, "sp_key_user_info", "") as String
        // The saved user info must hold the session's token, which a later start reads back.
        assertTrue(saved.contains(session.token))
        assertTrue((PreferenceReader.get(compose.activity, "sp_key_member_info", "") as String).isNotEmpty())
    }

    @Test
    fun savedSessionIsRestoredWhenTheHomeScreenStarts() {
        tapWeChatLogin()
        weChatAnswers(0, "a2-" + System.nanoTime())
        awaitMain { !compose.activity.loginViewModel.uiState.value.isLoading }
        val token = UserSession.getInstance().token
        // a new process: the session is only in the saved preferences
        UserSession.getInstance().setLoginResp(null)
        assertFalse(UserSession.getInstance().isLoggedIn())
        markGuidesDone(compose.activity)
        Robolectric.buildActivity(DoodleHomeActivityCompose::class.java).setup()
        // The home screen's start must restore the same token from preferences.
        assertEquals(token, UserSession.getInstance().token)
    }

    @Test
    fun deniedAndCancelledAuthorisationsSayWhichHappened() {
        tapWeChatLogin()
        weChatAnswers(-4)
        // The toasts read "user refused WeChat authorisation login" for -4 and "user cancelled
        // WeChat authorisation login" for -2.
        assertEquals("用户拒绝微信授权登录", ShadowToast.getTextOfLatestToast())
        weChatAnswers(-2)
        assertEquals("用户取消微信授权登录", ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.getInstance().isLoggedIn())
    }

    @Test
    fun serverDownLeavesTheUserLoggedOut() {
        val vm = compose.activity.loginViewModel
        val url = System.getProperty(StubServer.BASE_URL_PROPERTY)
        // Pointing the base URL at a closed local port makes the token exchange fail; finally
        // restores it so later tests reach the server.
        System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        try {
            tapWeChatLogin()
            weChatAnswers(0, "a1-down")
            // Waits for the error message, since isLoading alone would not tell a failure from a
            // success.
            awaitMain { vm.uiState.value.errorMessage != null }
        } finally {
            System.setProperty(StubServer.BASE_URL_PROPERTY, url)
        }
        assertFalse(vm.uiState.value.isLoading)
        assertFalse(UserSession.getInstance().isLoggedIn())
        // Nothing was saved, so the default empty string comes back.
        assertEquals("", PreferenceReader.get(compose.activity, "sp_key_user_info", ""))
    }
}
