package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class UpdateAvailableState : HomeEvent {

    /**
     * Instances carry no state, so any two compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UpdateAvailableState) {
            return false
        }
        return true
    }

    // The update info is always null here, so every instance shares one hash.
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    /**
     * Fixed text; every instance reports updateInfo as null.
     */
    override fun toString(): String {
        return "UpdateAvailable(updateInfo=null)"
    }
}
