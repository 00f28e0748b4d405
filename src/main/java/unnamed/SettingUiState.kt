/*
 * Immutable settings screen state. Every field has a default, so SettingUiState() is valid.
 */
package unnamed

data class SettingUiState(
    val userProfile: UserProfileState = UserProfileState(),
    val appSettings: AppSettings = AppSettings(),
    val showFreeMemberEntry: Boolean = false
)
