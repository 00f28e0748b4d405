package unnamed

import com.tool.baselib.BaseApplication
import com.tool.doodle.presentation.screen.login.state.LoginViewModel

class RequestWechatLoginJob(val viewModel: LoginViewModel, val loginCode: String) {
    fun run() {
        // Loading is set before queueing; LoginCallback clears it on failure or when sync cannot
        // start.
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true)
        (ApiClient.getInstance().getService() as LoginApi).wechatLogin(loginCode, BaseApplication.channel).enqueue(LoginCallback(viewModel))
    }
}
