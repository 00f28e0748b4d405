/*
 * A stateless singleton HomeEvent, so every reference is the same instance.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object InitialHomeState : HomeEvent
