/*
 * Callbacks for a download task, from a request with an optional md5 through to install, open and
 * failure.
 */
package unnamed

interface TaskEventListener {
    fun onDownloadRequested(task: ExportOption, url: String, md5: String?, resumable: Boolean)
    fun onCancel()
    fun onRetry()
    fun onInstall()
    fun onOpen()
    fun onDismiss()
    fun onError(reason: String)
}
