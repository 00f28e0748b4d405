/*
 * Turns a result handler's callbacks into feedback submit state. Success and error each replace
 * submitState in a copy of the view model's current state, and cancel leaves that state unchanged.
 */
package unnamed

import com.tool.doodle.presentation.screen.feedback.FeedbackViewModel

class FeedbackCallbacks(
    val viewModel: FeedbackViewModel
) : PaymentResultHandler() {

    override fun onSuccess(data: Any?) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            submitState = LoadingState(
                data = Unit
            )
        )
    }

    override fun onError(message: String?) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            submitState = LoadingState(
                error = message ?: "提交失败"
            )
        )
    }

    override fun onCancel() {
        // No-op for feedback
    }
}
