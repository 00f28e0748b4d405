package unnamed

/**
 * 首页显示的用户信息（登录与会员状态）
 */
data class UserState(
    val isAdmin: Boolean = false,
    val isPinned: Boolean = false,
    val userNick: String = "",
    val userAvatar: String = "",
    val isVip: Boolean = false,
)
