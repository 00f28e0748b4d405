/*
 * Works as a state reducer: invoking it with a DoodleState returns a copy whose user carries this
 * object's nick, admin, pinned and avatar values, while other state fields are left as they were.
 */
package unnamed

class UserProfileUpdate(
    private val userNick: String,
    private val isAdmin: Boolean,
    private val isPinned: Boolean
) : (DoodleState) -> DoodleState {
    private val userAvatar = ""

    override fun invoke(currentState: DoodleState): DoodleState {
        val previousUser = currentState.user
        return currentState.copy(
            user = previousUser.copy(
                isAdmin = isAdmin,
                isPinned = isPinned,
                userNick = userNick,
                userAvatar = userAvatar
            )
        )
    }
}
