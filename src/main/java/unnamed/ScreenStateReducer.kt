/*
 * Reducer that maps update and download HomeEvents to a ReducerResult made of a new DoodleState
 * and a list of EditorAction side effects. Only the update sub-state is copied and changed. Events
 * it does not handle yield null.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object ScreenStateReducer : StateReducer
{

    public override fun reduce(
        state: DoodleState,
        event: HomeEvent
    ): ReducerResult?
    {
        return when (event)
        {
            is InitialHomeState, is MainScreenEvent -> ReducerResult(state.copy(update = state.update.copy(status = UpdateState3.Checking, updateInfo = null)),
                                                 listOf(EditorAction.DownloadAction.StartInstall))
            is UpdateAvailableState -> throw NullPointerException()
            is CheckFailed -> ReducerResult(state.copy(update = state.update.copy(status = UpdateState3.Error, updateInfo = null)), emptyList())
            is PerformUpdate -> state.update.updateInfo?.let()
            {
                // With no updateInfo the let block is skipped, so PerformUpdate yields null and no
                // download starts.
                ReducerResult(state, listOf(EditorAction.DownloadAction.StartDownload(it.downloadUrl)))
            }
            is DismissUpdateDialog ->
            {
                // The id was stored by DownloadStarted, and -1L counts as no download, so a cancel
                // action is only emitted for a real id.
                val currentId = state.update.downloadId
                ReducerResult(state.copy(update = state.update.copy(downloadState = DownloadState.Idle, showUpdateDialog = false, showDownloadDialog = false)),
                              if (currentId != -1L) listOf(EditorAction.DownloadAction.CancelDownload(currentId)) else emptyList())
            }
            is IgnoreUpdate -> ReducerResult(state.copy(update = state.update.copy(showUpdateDialog = false, showDownloadDialog = false)), emptyList())
            is DownloadStarted -> ReducerResult(state.copy(update = state.update.copy(downloadState = DownloadState.Downloading(0L, 0L, 0), downloadId = event.downloadId)),
                                                emptyList())
            is DownloadProgress ->
            {
                // Guards a zero total against division and multiplies before dividing, e.g. 512 of
                // 2048 bytes gives 51200 / 2048 = 25 percent.
                val percent = if (event.totalBytes > 0) (event.currentBytes * 100 / event.totalBytes).toInt() else 0
                ReducerResult(state.copy(update = state.update.copy(downloadState = DownloadState.Downloading(event.currentBytes, event.totalBytes, percent))),
                              emptyList())
            }
            is DownloadCompleted ->
            {
                // A missing apk path becomes an empty string in the success state.
                ReducerResult(state.copy(update = state.update.copy(downloadState = DownloadState.Success(event.apkPath ?: ""))), emptyList())
            }
            is DownloadFailed ->
            {
                // A failure without a message is recorded with an empty string.
                ReducerResult(state.copy(update = state.update.copy(downloadState = DownloadState.Failed(event.error.message ?: ""))), emptyList())
            }
            is InstallApk ->
            {
                // Switches to Loading while the install action carries the path, or an empty
                // string if there is none.
                ReducerResult(state.copy(update = state.update.copy(downloadState = DownloadState.Loading)),
                              listOf(EditorAction.DownloadAction.InstallApk(event.apkPath ?: "")))
            }
            else -> null
        }
    }
}
