/*
 * Drives the VIP purchase screen against a stub server shared by the class. Before each test, the
 * user logs in through the WeChat login job, the VIP screen is opened as Settings opens it, and
 * the test waits for the plans. payWith clicks through the footer and the payment sheet and
 * returns the order the server created. For WeChat, a shadow of the SDK's API implementation
 * captures the pay request, and wechatAnswers sends a PayResp into WXPayEntryActivity through the
 * SDK's own messaging. The tests then advance the main looper's clock to drive verification
 * retries and payment timeouts, checking view-model state, toasts and the pending-verification
 * preference.
 */
package com.tool.doodle.vip

import android.app.Application
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.presentation.screen.login.state.LoginViewModel
import com.tool.doodle.presentation.screen.vip.OpenVipActivityCompose
import com.tool.doodle.presentation.screen.vip.OpenVipViewModel
import com.tool.doodle.presentation.screen.webview.WebViewActivityCompose
import com.tool.doodle.stubserver.StubServer
import com.tool.doodle.stubserver.StubServerRule
import com.alipay.sdk.app.PayTask
import com.tool.doodle.wxapi.WXPayEntryActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import unnamed.PreferenceReader
import unnamed.RequestWechatLoginJob
import unnamed.UserSession

/** The VIP screen with the stand-in server's plans, WeChat/Alipay payment, and the verification of its result. */
@RunWith(RobolectricTestRunner::class)
// the WeChat SDK runs instrumented (its classes then verify on the JVM) with a stand-in for the absent WeChat app
@Config(qualifiers = "w400dp-h900dp", instrumentedPackages = ["com.tencent.mm.opensdk"], shadows = [VipPurchaseTest.InstalledWechat::class])
class VipPurchaseTest {
    companion object {
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vipActivity: OpenVipActivityCompose
    /**
     * Looked up on every access. The activity's ViewModelStore returns the same instance each
     * time, so the tests read the screen's live state.
     */
    private val vm get() = ViewModelProvider(vipActivity)[OpenVipViewModel::class.java]

    /** Runs the main looper, moving its clock by [step] a round, until [done] holds. */
    private fun await(step: Duration = Duration.ZERO, done: () -> Boolean) {
        // The deadline is on wall-clock time, which idleFor does not move.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            // With the default zero step, only tasks already due run. A one-second step advances
            // the looper's clock so delayed retries can fire.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    /**
     * Substring match, because plan and price texts share a node with other words.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Before
    fun loginAndOpenVip() {
        resetAccountState()
        // AndroidX keeps its first factory (with an earlier test's Application) for every later view model
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        val login = LoginViewModel().apply { context = app }
        // A code made unique per run by nanoTime, logged in before the screen is opened.
        RequestWechatLoginJob(login, "vip-" + System.nanoTime()).run()
        await { !login.uiState.value.isLoading }

        // Settings' "购买会员" calls launch: logged in, it opens the VIP screen
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // launch only records an intent. The screen is then built from that intent, so its extras
        // reach the activity.
        OpenVipActivityCompose.launch(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(OpenVipActivityCompose::class.java.name, intent.component!!.className)
        vipActivity = Robolectric.buildActivity(OpenVipActivityCompose::class.java, intent).setup().get()
        // The plans come from the server, so the screen is ready once the monthly plan is shown.
        await { shows("月度会员") }
    }

    /** Pays for the monthly plan by [method] through the footer and the sheet; the server's new order. */
    private fun payWith(method: String): StubServer.Order {
        // The existing order ids are recorded so the order created by this payment can be picked
        // out.
        val before = stub.server().orders().map { it.id }
        compose.onNodeWithText("开通月度会员", substring = true).performClick()
        await { shows("选择支付方式") }
        compose.onNodeWithText(method).performClick()
        compose.onNodeWithText("确认支付").performClick()
        await { stub.server().orders().size > before.size }
        // single fails if the payment created no order or more than one.
        return stub.server().orders().single { it.id !in before }
    }

    /** Pays by WeChat: the prepay order the server made reaches WeChat as its pay request. */
    private fun payWithWechat(): StubServer.Order {
        // Cleared so the wait below sees only this payment's request.
        InstalledWechat.sent = null
        val order = payWith("微信支付")
        await { InstalledWechat.sent != null }
        val req = InstalledWechat.sent as PayReq
        // The WeChat request carries the server's order id as prepayId and the fixed package value
        // "Sign=WXPay".
        assertEquals(order.id to "Sign=WXPay", req.prepayId to req.packageValue)
        return order
    }

    /** The WeChat app's answer, sent to the app's WXPayEntryActivity the way WeChat sends it. */
    private fun wechatAnswers(errCode: Int) {
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // The answer must appear to come from WeChat's package, so a wrapper context reports that
        // name as the sender.
        val wechat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        val intent = shadowOf(app).nextStartedActivity
        // MMessageActV2.send starts the entry activity through the application. Building that
        // intent runs the activity's handling of the answer.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup()
    }

    @Test
    fun vipScreenShowsTheServersPlansTheChosenOneAndTheAgreement() {
        assertTrue(shows("年度会员") && shows("永久会员"))
        compose.onNodeWithText("开通月度会员 1200元").assertExists()
        compose.onNodeWithText("年度会员", substring = true).performScrollTo().performClick()
        // Choosing the yearly plan updates the footer button to that plan's name and price.
        compose.onNodeWithText("开通年度会员 6800元").assertExists()
        // the footer's agreement opens in the in-app web page
        compose.onNodeWithText("会员协议", substring = true).performClick()
        val page = shadowOf(vipActivity).nextStartedActivity
        // The agreement opens as a web page, with the link text passed as the page title.
        assertEquals(WebViewActivityCompose::class.java.name to "会员协议", page.component!!.className to page.getStringExtra("extra_title"))
    }

    @Test
    fun wechatPaymentOrdersAndAnUnpaidOrderIsNotVerified() {
        val order = payWithWechat()
        // The order records the WeChat payment type and the monthly plan's goods id.
        assertEquals("wx_app" to "vip_month", order.payType to order.goodsId)

        // WeChat says paid, the server says otherwise: every try finds no membership
        wechatAnswers(0)
        // Each second of looper time lets another verification try run. The wait ends when an
        // error is set and processing has stopped.
        await(Duration.ofSeconds(1)) { vm.uiState.value.paymentState.error != null && !vm.uiState.value.isProcessingPayment }
        assertEquals("验证支付结果失败：会员尚未生效", vm.uiState.value.paymentState.error)
        assertEquals("验证支付结果失败：会员尚未生效", ShadowToast.getTextOfLatestToast())
        // The order stays unpaid on the server and no membership was granted.
        assertFalse(order.paid || UserSession.getInstance().isVip())
    }

    @Test
    fun paidOrderIsVerifiedOnALaterTry() {
        val orderId = payWithWechat().id
        wechatAnswers(0)
        // The pending-verification flag is stored as soon as WeChat's answer arrives.
        assertTrue(PreferenceReader.get(app, "sp_key_pending_payment_verify", false) as Boolean)
        // the first try (at once) finds the order unpaid; the payment reaches the server before the next
        val firstTry = System.currentTimeMillis() + 1_000
        // One second of wall time passes, so the first try has run against the still-unpaid order.
        await { System.currentTimeMillis() > firstTry }
        stub.server().markPaid(orderId)
        // A later try, run by advancing the looper clock, finds the paid order and sets VIP.
        await(Duration.ofSeconds(1)) { vm.uiState.value.isVip }
        assertEquals("支付成功", vm.uiState.value.paymentState.data)
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertTrue(UserSession.getInstance().isVip())
        // Success clears the pending flag. The default of true makes the check fail if the key
        // were missing.
        assertFalse(PreferenceReader.get(app, "sp_key_pending_payment_verify", true) as Boolean)
        // Once VIP, the footer offers a renewal of the monthly plan.
        await { shows("续费月度会员") }
    }

    @Test
    fun paymentsLeftWithoutAnswerTimeOut() {
        // WeChat takes the request and never answers: after 5 minutes the payment is reset
        payWithWechat()
        assertTrue(vm.uiState.value.isProcessingPayment)
        // Four minutes in, the payment is still processing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertTrue(vm.uiState.value.isProcessingPayment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // The fifth minute reaches the timeout: 4 + 1 = 5 minutes.
        assertEquals("支付超时，请稍后重试", vm.uiState.value.paymentState.error)
        assertFalse(vm.uiState.value.isProcessingPayment)

        // the user stays in Alipay: after 2 minutes the payment fails with a timeout
        PayTask.setResultStatusForTest(null)
        try {
            assertEquals("zfb_app", payWith("支付宝").payType)
            // payJob being active shows the Alipay call is underway before the clock is moved.
            await { vm.payJob?.isActive == true }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
            assertEquals("支付超时，请重新发起支付", ShadowToast.getTextOfLatestToast())
            assertFalse(vm.uiState.value.paymentState.isLoading)
        } finally {
            // The previous result status is restored in finally so later tests get it back.
            PayTask.setResultStatusForTest("4000")
        }
    }

    /** The WeChat app: it takes the pay request; its answer comes from the test (wechatAnswers). */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    class InstalledWechat {
        companion object {
            /**
             * Kept in the companion so the test can read the request the shadow instance received.
             */
            var sent: BaseReq? = null
        }

        @Implementation
        fun isWXAppInstalled() = true

        @Implementation
        fun registerApp(appId: String?) = true

        @Implementation
        fun sendReq(req: BaseReq): Boolean {
            // Only records the request and reports it sent. The answer comes later from
            // wechatAnswers.
            sent = req
            return true
        }
    }
}
