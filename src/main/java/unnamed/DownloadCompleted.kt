/*
 * Home screen event carrying the finished APK's path, which may be null.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

data class DownloadCompleted(val apkPath: String?) : HomeEvent
