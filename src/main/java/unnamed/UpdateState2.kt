/*
 * Holds an immutable snapshot of the update check status, update info, download status and id,
 * error text and dialog or blocking flags. A default instance has Idle statuses, null info and
 * error, id -1 and every flag false.
 */
package unnamed

/**
 * 更新状态数据类
 */
data class UpdateState2(
    val status: UpdateState3 = UpdateState3.Idle,
    val updateInfo: UpdateInfo? = null,
    val downloadState: DownloadState = DownloadState.Idle,
    val downloadId: Long = -1L,
    val error: String? = null,
    val showUpdateDialog: Boolean = false,
    val showDownloadDialog: Boolean = false,
    val blockUserInteraction: Boolean = false
) {
    override fun toString(): String =
        "UpdateState(status=$status, updateInfo=$updateInfo, downloadState=$downloadState, downloadId=$downloadId, error=$error, showUpdateDialog=$showUpdateDialog, blockUserInteraction=$blockUserInteraction)"
}
