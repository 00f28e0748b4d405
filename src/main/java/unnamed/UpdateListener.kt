/*
 * Two callbacks: one receives an ExportOption with a message string, the other a single string.
 */
package unnamed

/**
 * 保存结果回调
 */
interface UpdateListener {
    fun onSaveResult(action: ExportOption, message: String)
    fun onDismissed(permission: String)
}
