/*
 * Immutable screen flags and messages. By default nothing is loading, there is no error or success
 * message, the panel and toolbar are visible, and ready is false.
 */
package unnamed

data class SystemState(
    val isLoading: Boolean = false,
    val loadingMessage: String = "",
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val deepLinkGoodId: String? = null,
    val isScaleControlPanelVisible: Boolean = true,
    val isToolbarVisible: Boolean = true,
    // 首页初始化完成
    val ready: Boolean = false,
)
