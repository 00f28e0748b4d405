/*
 * Home screen event carrying a download id, which defaults to 0.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

data class DownloadStarted(val downloadId: Long = 0L) : HomeEvent
