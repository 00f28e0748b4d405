/*
 * Callbacks a UI implements so other code can toggle its loading indicator, panels, grid and scale
 * control, and can get its AutoSaveBusiness through getRouter. None has a default body, so every
 * implementer must define all fifteen.
 */
package unnamed

/**
 * 界面状态回调
 */
interface ViewCallback {
    fun setLoadingVisible(visible: Boolean)
    fun onStateChanged(focusMode: String?, showLargeModeTip: Boolean, showEditDialog: Boolean)
    fun openDocument()
    fun onRefresh()
    fun clearImportStatus()
    fun setPanelState(canUndo: Boolean, canRedo: Boolean, hasUnsavedData: Boolean)
    fun onTitleChanged(permission: String)
    fun resetProgress()
    fun getRouter(): AutoSaveBusiness
    fun clearScreen()
    fun autoHide()
    fun setGridVisible(visible: Boolean)
    fun closePanel()
    fun endPageOperation()
    fun setScaleControlVisible(visible: Boolean)
}
