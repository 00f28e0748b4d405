/*
 * An event for the home screen that carries the Throwable behind a failed download.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

data class DownloadFailed(val error: Throwable) : HomeEvent
