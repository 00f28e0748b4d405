/*
 * Home event carrying a byte count and its total, both defaulting to zero.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

data class DownloadProgress(
    val currentBytes: Long = 0L,
    val totalBytes: Long = 0L
) : HomeEvent
