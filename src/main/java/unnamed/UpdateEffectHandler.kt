/*
 * Handles update and download actions. check returns true when it has handled one of the four
 * DownloadAction cases and false for any other action, so the caller can pass that action on.
 * Every result is written through store.updateState as a copy of the update sub-state, where only
 * the named fields change. handleCheckVersion maps the updater's Success, Idle and Error results
 * to the matching UpdateState3 values.
 */
package unnamed

import unnamed.EditorAction.DownloadAction

/**
 * 应用更新 Effect 处理器
 */
class UpdateEffectHandler(
    environment: EffectEnvironment,
    val store: DoodleHomeStore
) : SuspendCondition {

    /**
     * Taken from the environment once, at construction. Every download, install and version call
     * goes through this one updater.
     */
    private val updater = environment.business.update

    override suspend fun check(action: EditorAction): Boolean {
        return when (action) {
            is DownloadAction.StartInstall -> {
                // StartInstall runs a version check. check waits for that check to finish before
                // it returns true.
                handleCheckVersion()
                true
            }
            is DownloadAction.StartDownload -> {
                // 开始下载
                val downloadId = updater.startDownload(
                    url = action.url,
                    listener = ProgressReporter(this)
                )

                // 更新下载 ID
                store.updateState {
                    // Replaces only downloadId and leaves the status, info and dialog flags as
                    // they were.
                    it.copy(update = it.update.copy(downloadId = downloadId))
                }

                // 注册完成回调
                updater.setDownloadCompleteListener(DownloadCompleteListener(this))

                // Returns true once the download has started and the completion listener is
                // registered.
                true
            }

            is DownloadAction.CancelDownload -> {
                updater.cancelDownload(action.downloadId)
                true
            }

            is DownloadAction.InstallApk -> {
                // Passes null, so nothing from the action reaches installApk.
                updater.installApk(null)
                true
            }

            else -> false
        }
    }

    suspend fun handleCheckVersion() {
        val result = updater.checkVersion()

        when (result) {
            is UpdateState.Success -> {
                // The check time is recorded on Success and on Idle but not on Error, so a failed
                // check leaves the last recorded time unchanged.
                updater.recordCheckTime()
                // Opens the update dialog with the new info. blockUserInteraction follows
                // isForceUpdate, so a forced update sets it to true.
                store.updateState { state ->
                    state.copy(
                        update = state.update.copy(
                            status = UpdateState3.Available,
                            updateInfo = result.updateInfo,
                            showUpdateDialog = true,
                            blockUserInteraction = result.updateInfo.isForceUpdate
                        )
                    )
                }
            }

            is UpdateState.Idle -> {
                updater.recordCheckTime()
                // Only status changes; an updateInfo left from an earlier check stays in state.
                store.updateState { state ->
                    state.copy(
                        update = state.update.copy(
                            status = UpdateState3.NoUpdate
                        )
                    )
                }
            }

            is UpdateState.Error -> {
                // Keeps the previous updateInfo and sets only status and error.
                store.updateState { state ->
                    state.copy(
                        update = state.update.copy(
                            status = UpdateState3.Error,
                            error = result.message
                        )
                    )
                }
            }
        }
    }
}
