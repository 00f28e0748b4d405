/*
 * A singleton HomeEvent that carries no data, so every dispatch shares one instance.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object DismissUpdateDialog : HomeEvent
