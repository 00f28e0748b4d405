/*
 * An argument-free home event that HomeStateReducer2 maps to an OpenMenu effect.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object ResetAction : HomeEvent
