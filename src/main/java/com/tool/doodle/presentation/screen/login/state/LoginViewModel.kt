/*
 * Keeps the login screen's state in a single StateFlow and turns three UI events into state
 * changes: toggling the agreement checkbox, starting a WeChat authorization request, and clearing
 * the error message. wxApi is a public var that the host has to assign before a login event,
 * because the login branch reads it at that moment and otherwise only sets an error.
 */
package com.tool.doodle.presentation.screen.login.state

import android.content.Context
import androidx.lifecycle.ViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.HomeUiState
import unnamed.LoginState

class LoginViewModel : ViewModel() {

    var context: Context? = null
    var wxApi: IWXAPI? = null
    /**
     * Mutable source of truth for the screen; uiStateFlow exposes the same state read-only to
     * collectors.
     */
    val uiState = MutableStateFlow(LoginState())
    val uiStateFlow = uiState.asStateFlow()


    // 接收UI事件并更新状态
    fun onEvent(event: HomeUiState) {
        when (event) {
            is HomeUiState.Confirmed -> {
                // Flips the current value instead of taking one from the event, and the WeChat
                // button's enabled flag is always set to match it.
                val checked = !uiState.value.isAgreementChecked
                uiState.value = uiState.value.copy(
                    isAgreementChecked = checked,
                    isWeChatLoginEnabled = checked
                )
            }

            is HomeUiState.Pending -> {
                // 处理登录逻辑
                if (!uiState.value.isAgreementChecked) {
                    uiState.value = uiState.value.copy(
                        errorMessage = "请阅读并同意隐私政策和服务协议！"
                    )
                } else {
                    // Copied into a local so the null check smart-casts for the sendReq call
                    // below.
                    val api = wxApi
                    if (api == null) {
                        // WeChat API未初始化
                        uiState.value = uiState.value.copy(
                            errorMessage = "微信API初始化失败"
                        )
                        return
                    }
                    // The loading flag is set before the request is sent, so the UI shows progress
                    // while WeChat handles authorization.
                    uiState.value = uiState.value.copy(
                        isLoading = true
                    )
                    // 发起微信授权登录请求
                    val req = SendAuth.Req()
                    // The snsapi_userinfo scope asks WeChat for authorization that includes the
                    // user's profile info.
                    req.scope = "snsapi_userinfo"
                    api.sendReq(req)
                }
            }

            is HomeUiState.Dismissed -> {
                // 关闭错误弹窗
                uiState.value = uiState.value.copy(errorMessage = null)
            }
        }
    }
}
