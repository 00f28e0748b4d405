package unnamed

/**
 * 首页显示的用户信息
 */
data class UserState(
    val userName: String = "",
    val isLoggedIn: Boolean = false,
    val isVip: Boolean = false,
)
