/*
 * Login screen state. Defaults are agreement unchecked, idle, WeChat login off and no error.
 */
package unnamed

data class LoginState(
    val isAgreementChecked: Boolean = false,
    val isLoading: Boolean = false,
    val isWeChatLoginEnabled: Boolean = false,
    val errorMessage: String? = null,
)
