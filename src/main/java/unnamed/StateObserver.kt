package unnamed

/**
 * 悬浮窗状态回调
 */
interface StateObserver {
    fun setPermissionRequesting(requesting: Boolean)
    fun setEditing(editing: Boolean)
}
