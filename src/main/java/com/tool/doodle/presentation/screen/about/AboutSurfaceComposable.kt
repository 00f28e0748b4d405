/*
 * Renders the about screen full size on the theme background and, while a download is flagged and
 * an update is selected, layers an update dialog over it. All state lives in MutableState holders
 * owned by the caller, so writes made here cause recomposition. The dialog's update action starts
 * a download in the activity's lifecycle scope, pushes progress into progressState and stores the
 * returned id. Ignore and dismiss both cancel any started download, then reset the flag and the
 * progress to idle.
 */
package com.tool.doodle.presentation.screen.about

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AboutScreen
import unnamed.DownloadState
import unnamed.showUpdateDialog
import unnamed.UpdateInfo
import unnamed.UpdateState3

@Composable
fun AboutSurfaceComposable(
    activity: AboutActivityCompose,
    screenState: MutableState<UpdateState3>,
    selectedState: MutableState<UpdateInfo?>,
    isDownloading: MutableState<Boolean>,
    progressState: MutableState<DownloadState>,
    downloadIdState: MutableState<Long>
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        AboutScreen(
            onBack = FinishActivity(activity),
            updateState = screenState.value,
            onCheckUpdate = LaunchUpdateCheck(activity, screenState, selectedState, isDownloading),
            onDownloadUpdate = LaunchForcedUpdate(activity, screenState, selectedState, isDownloading),
        )

        // Both conditions must hold for the dialog to show. Reading .value during composition
        // makes this recompose whenever either one changes.
        if (isDownloading.value && selectedState.value != null) {
            val info = selectedState.value!!
            showUpdateDialog(
                updateInfo = info,
                downloadState = progressState.value,
                onUpdate = {
                    activity.lifecycleScope.launch {
                        // The selection is read again when the coroutine runs rather than captured
                        // at composition, so the update that is selected at that moment is used.
                        // The !! throws if the selection was cleared in between.
                        val info = selectedState.value!!
                        val downloadUrl = info.downloadUrl
                        // Progress is a whole percent, multiplied before dividing so integer
                        // division keeps precision: 512 of 2048 bytes gives 25. DownloadManager
                        // reports a total of -1 until the size is known, which gives 0.
                        val downloadId = activity.updateBusiness.startDownload(downloadUrl) { downloaded, total ->
                            progressState.value = DownloadState.Downloading(
                                currentBytes = downloaded,
                                totalBytes = total,
                                progress = if (total > 0) (downloaded * 100 / total).toInt() else 0
                            )
                        }
                        // The id is stored only after startDownload returns, so until then ignore
                        // or dismiss see whatever id was stored before.
                        downloadIdState.value = downloadId
                    }
                },
                onIgnore = {
                    // -1 means no download has been started
                    if (downloadIdState.value != -1L) activity.updateBusiness.cancelDownload(downloadIdState.value)
                    isDownloading.value = false
                    progressState.value = DownloadState.Idle
                },
                onDismiss = {
                    if (downloadIdState.value != -1L) activity.updateBusiness.cancelDownload(downloadIdState.value)
                    isDownloading.value = false
                    progressState.value = DownloadState.Idle
                }
            )
        }
    }
}
