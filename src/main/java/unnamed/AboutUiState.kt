package unnamed

/**
 * 关于页面的UI状态
 */
data class AboutUiState(
    val versionName: String = "",        // 应用版本号
    val isLoggedIn: Boolean = false,    // 是否已登录
    val showShareDialog: Boolean = false, // 是否显示分享弹窗
    val showCustomerServiceDialog: Boolean = false, // 是否显示客服弹窗
    val showUpdateLogDialog: Boolean = false, // 是否显示更新日志弹窗
    val shareState: LoadingState<String> = LoadingState(), // 分享状态
    val shareLink: String = ""           // 分享链接
)
