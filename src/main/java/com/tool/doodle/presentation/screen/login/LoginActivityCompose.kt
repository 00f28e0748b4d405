/*
 * Hosts the login screen and carries the WeChat login round trip. onCreate sets up the WeChat API,
 * a refresh receiver and an EventBus subscription, and hands the API and the activity to
 * LoginViewModel. A later AppEvent with code 1 delivers the WeChat result. That result either
 * continues the login and closes the activity or shows the error. onDestroy undoes the receiver
 * and EventBus registrations.
 */
package com.tool.doodle.presentation.screen.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tool.doodle.presentation.screen.login.state.LoginViewModel
import com.tool.doodle.presentation.screen.vip.OpenVipActivityCompose
import com.tool.doodle.presentation.screen.webview.WebViewActivityCompose
import unnamed.AppEvent
import unnamed.DoodleTheme
import unnamed.RequestWechatLoginJob
import unnamed.WxLoginResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivityCompose : ComponentActivity() {
    val loginViewModel: LoginViewModel by viewModels()
    private var wxApi: IWXAPI? = null
    private var wxRefreshReceiver: BroadcastReceiver? = null

    /**
     * Used by LoginScreenContent for the service agreement and privacy policy links.
     */
    fun openWebPage(title: String, url: String) {
        val intent = Intent(this, WebViewActivityCompose::class.java)
        intent.putExtra("extra_title", title)
        intent.putExtra("extra_url", url)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same appId creates the API, registers it now and registers it again on each refresh
        // broadcast.
        val appId = "YOUR_WECHAT_APP_ID"
        val api = WXAPIFactory.createWXAPI(this, appId, true)
        api.registerApp(appId)
        // LoginViewModel keeps both the activity and the API; the failure branch below reads the
        // context back from it for its toast.
        loginViewModel.context = this
        loginViewModel.wxApi = api
        wxApi = api

        // The receiver only re-registers the app ID and ignores the contents of the intent.
        wxRefreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                wxApi?.registerApp(appId)
            }
        }.also {
            // Exported so that broadcasts sent by other apps can reach this receiver.
            ContextCompat.registerReceiver(this, it, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), ContextCompat.RECEIVER_EXPORTED)
        }

        // Must be registered before any WeChat result is posted; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        setContent {
            DoodleTheme {
                LoginScreenContent(activity = this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wxRefreshReceiver?.let {
            try {
                // unregisterReceiver throws if the receiver is not registered; the exception is
                // printed and teardown still goes on to the EventBus unregister.
                unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        wxRefreshReceiver = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the state updates, toast and activity starts below on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppEvent) {
        // Only code 1 is handled; every other code is ignored.
        when (event.code) {
            1 -> {
                // Code 1 carries a WxLoginResult. Any other payload under this code fails the cast
                // with ClassCastException.
                val result = event.data as WxLoginResult
                val uiState = loginViewModel.uiState
                // Loading is cleared before branching, so both success and failure leave the
                // loading state.
                uiState.value = uiState.value.copy(isLoading = false)

                if (result.isSuccess) {
                    val code = result.wxCode
                    // The wxCode from the result is handed to RequestWechatLoginJob before any
                    // redirect is started.
                    RequestWechatLoginJob(loginViewModel, code).run()
                    // The launching intent can ask for a follow-up screen; only "open_vip" is
                    // recognized, and the discount id is forwarded only when present.
                    val redirectTarget = intent?.getStringExtra("redirect_target")
                    if (redirectTarget == "open_vip") {
                        val discountGoodId = intent?.getStringExtra("redirect_discount_id")
                        val i = Intent(this, OpenVipActivityCompose::class.java)
                        if (discountGoodId != null) {
                            i.putExtra("key_discount_good_id", discountGoodId)
                        }
                        startActivity(i)
                    }
                    // Every success closes the login screen, whether or not a redirect was
                    // started.
                    finish()
                } else {
                    uiState.value = uiState.value.copy(errorMessage = result.message)
                    // The toast is skipped when the ViewModel holds no context.
                    loginViewModel.context?.let {
                        Toast.makeText(it, result.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
