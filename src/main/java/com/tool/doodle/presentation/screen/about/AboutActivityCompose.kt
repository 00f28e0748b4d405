/*
 * Hosts the about screen and its app-update flow. onCreate builds the UpdateManager first, because
 * the composed screen, runUpdateCheck and onDestroy all read updateBusiness. It then creates the
 * Compose states for update status and download progress and hands them to AboutSurfaceComposable.
 * runUpdateCheck turns a checkVersion result into those states through setters the caller passes
 * in. A download-complete listener starts NotifyResultJob with the downloaded APK path.
 */
package com.tool.doodle.presentation.screen.about

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.DoodleThemeWithManager
import unnamed.DownloadState
import unnamed.DownloadUpdater
import unnamed.UpdateInfo
import unnamed.UpdateManager
import unnamed.UpdateState
import unnamed.UpdateState3

class AboutActivityCompose : ComponentActivity() {

    lateinit var updateBusiness: UpdateManager

    // 用于更新进度的回调
    var stateCallback: ((DownloadState) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateBusiness = UpdateManager(this)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        setContent {
            // 更新状态
            val updateStatus = remember { mutableStateOf<UpdateState3>(UpdateState3.Idle) }
            val updateInfo = remember { mutableStateOf<UpdateInfo?>(null) }
            val isUpdating = remember { mutableStateOf(false) }

            // 进度状态
            val downloadProgress = remember { mutableStateOf<DownloadState>(DownloadState.Idle) }
            val downloadId = remember { mutableStateOf(-1L) }

            // 设置状态更新回调
            stateCallback = remember(downloadProgress) { { newState: DownloadState -> downloadProgress.value = newState } }

            DoodleThemeWithManager {
                AboutSurfaceComposable(
                    this,
                    updateStatus,
                    updateInfo,
                    isUpdating,
                    downloadProgress,
                    downloadId
                )
            }
        }

        // 设置完成回调
        updateBusiness.setDownloadCompleteListener { apkPath ->
            lifecycleScope.launch {
                NotifyResultJob(this@AboutActivityCompose, apkPath).execute()
            }
        }
    }

    // 执行版本检查
    suspend fun runUpdateCheck(
        updateStatus: (UpdateState3) -> Unit,
        updateInfo: (UpdateInfo?) -> Unit,
        isUpdating: (Boolean) -> Unit
    ) {
        // Checking is published before the suspending checkVersion call, so the UI can show it
        // while the call is pending.
        updateStatus(UpdateState3.Checking)
        val result = updateBusiness.checkVersion()

        when (result) {
            is UpdateState.Success -> {
                // The check time is recorded only for Success and Idle; the Error branch below
                // does not record it.
                updateBusiness.recordCheckTime()  // 记录检查成功的时间
                updateStatus(UpdateState3.Available)
                updateInfo(result.updateInfo)
                // isUpdating becomes true only when an update is available.
                isUpdating(true)
            }

            is UpdateState.Idle -> {
                updateBusiness.recordCheckTime()  // 记录检查成功的时间
                updateStatus(UpdateState3.NoUpdate)
                updateInfo(null)
                isUpdating(false)
            }

            is UpdateState.Error -> {

                updateStatus(UpdateState3.Error)
                updateInfo(null)
                isUpdating(false)
            }
        }
    }

    /**
     * Unregisters the download receiver with the manager's application context, which onCreate set
     * before any of this can run.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理资源
        DownloadUpdater.unregisterReceiver(updateBusiness.appContext)
    }
}
