/*
 * Profile snapshot that defaults to an empty UserInfo, logged out, with VipStatus.freeStatus.
 */
package unnamed

data class UserProfileState(
    val userInfo: UserInfo = UserInfo(),
    val isLoggedIn: Boolean = false,
    val vipStatus: VipStatus = VipStatus.freeStatus,
)
