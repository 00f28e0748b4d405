/*
 * Membership sync callback that writes VIP status into SettingViewModel's UI state. On success it
 * ignores the isVip argument, refreshes UserSession and derives the status from a fresh snapshot.
 * On error it acts only when the message contains 签名 (case-sensitive): it refreshes the session
 * and forces the free status. Any other error leaves the state untouched.
 */
package unnamed

import com.tool.doodle.presentation.screen.setting.SettingViewModel

class SettingSignatureListener(
    private val viewModel: SettingViewModel
) : MembershipSyncManager.SyncCallback {
    override fun onSuccess(userId: String, isVip: Boolean) {
        UserSession.refresh()
        val snapshot = UserSession.getSnapshot()
        val vipStatus = VipStatus.VipStatusFactory.fromSnapshot(snapshot)
        viewModel.uiState.value = viewModel.uiState.value.copy(
            userProfile = viewModel.uiState.value.userProfile.copy(vipStatus = vipStatus)
        )
    }

    override fun onError(message: String) {
        if (message.contains("签名", ignoreCase = false)) {
            UserSession.refresh()
            viewModel.uiState.value = viewModel.uiState.value.copy(
                userProfile = viewModel.uiState.value.userProfile.copy(vipStatus = VipStatus.freeStatus)
            )
        }
    }
}
