/*
 * Home event that carries an error message, with a shortened toString label.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

data class ReportErrorEvent(val message: String) : HomeEvent {
    override fun toString(): String = "ReportError(message=$message)"
}
