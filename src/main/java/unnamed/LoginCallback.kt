/*
 * Handles the login response. On success it stores the LoginResp in the session and, when a
 * context exists, in preferences as JSON, then asks for a membership sync. On failure, or when
 * there is no context, it turns loading off and sets an error message.
 */
package unnamed

import com.tool.doodle.http.model.LoginResp
import com.tool.doodle.presentation.screen.login.state.LoginViewModel

class LoginCallback(val viewModel: LoginViewModel) : PaymentResultHandler() {
    override fun onSuccess(data: Any?) {
        // data must be a LoginResp; null or any other type makes this cast throw.
        val userInfo = data as LoginResp
        userInfo.toString()
        UserSession.getInstance().setLoginResp(userInfo)
        val userInfoStr: String = JsonHelper.getInstance().toJson(userInfo)
        val ctx = viewModel.context
        if (ctx != null) {
            PreferenceReader.put(ctx, "sp_key_user_info", userInfoStr)
        }
        val context = viewModel.context
        if (context != null) {
            // isLoading is not cleared on this path; it stays set until the UI state is changed
            // elsewhere.
            MembershipSyncManager.getInstance(context).requestMembership(MembershipSyncCallback(viewModel))
        } else {
            viewModel.uiState.value = viewModel.uiState.value.copy(
                isLoading = false,
                errorMessage = "会员信息同步失败"
            )
        }
    }

    override fun onFailure(message: String) {
        viewModel.uiState.value = viewModel.uiState.value.copy(
            isLoading = false,
            errorMessage = message
        )
    }
}
