/*
 * HomeEvent carrying an optional APK path, null when not given.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

data class InstallApk(
    val apkPath: String? = null,
) : HomeEvent
