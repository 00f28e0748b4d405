/*
 * Stateless singleton HomeEvent; it carries no data and compares by identity.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object PerformUpdate : HomeEvent
