/*
 * Marks the login UI as loading, then queues an asynchronous WeChat login request with the code
 * and the app channel. LoginCallback handles the result.
 */
package unnamed

import com.tool.baselib.BaseApplication
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import com.tool.doodle.presentation.screen.login.state.LoginViewModel

class RequestWechatLoginJob(val viewModel: LoginViewModel, val loginCode: String) {
    fun run() {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true)
        RetrofitClient.instance().service<ApiService>().wechatLogin(loginCode, BaseApplication.instance.channel).enqueue(LoginCallback(viewModel))
    }
}
