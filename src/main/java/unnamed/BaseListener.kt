/*
 * Callbacks a host implements to receive text notices, path changes, selections and resets.
 */
package unnamed

/**
 * 通用提示回调
 */
interface BaseListener {
    fun onPathChanged(message: String)
    fun setNotice(message: String)
    fun onReset()
    fun setAlertText(message: String?)
    fun onSelected(message: String)
}
