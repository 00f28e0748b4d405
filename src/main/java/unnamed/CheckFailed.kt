/*
 * Event with no data: any two CheckFailed instances are equal, all share hash code 0, and each
 * prints with a null error.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 检查失败事件，错误信息始终为空
 */
class CheckFailed : HomeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CheckFailed) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = 0

    override fun toString(): String = "CheckFailed(error=null)"
}
