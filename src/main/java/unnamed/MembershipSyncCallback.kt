/*
 * Both outcomes clear the loading flag by copying the current UI state.
 */
package unnamed

import com.tool.doodle.presentation.screen.login.state.LoginViewModel

/** Ends the login's loading once the membership sync after it has answered; a failed sync is shown. */
class MembershipSyncCallback(val viewModel: LoginViewModel) : MembershipSyncManager.SyncCallback {
    override fun onSuccess(expirationTime: String, isVipMember: Boolean) {
        // Success only clears the loading flag and leaves any earlier error message as it was.
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false)
    }

    override fun onError(errorMessage: String) {
        // The sync's error text replaces any earlier message.
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false, errorMessage = errorMessage)
    }
}
