/*
 * Immutable user profile fields, each defaulting to an empty string.
 */
package unnamed

data class UserInfo(
    val nickname: String = "",
    val avatar: String = "",
    val platformName: String = ""
)
