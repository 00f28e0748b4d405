package unnamed

/**
 * 关于页面的点击操作集合
 */
data class AboutActions(
    val onCheckUpdateClick: () -> Unit,
    val onUpdateLogClick: () -> Unit,
    val onCustomerServiceClick: () -> Unit,
    val onFeedbackClick: () -> Unit,
    val onServiceProtocolClick: () -> Unit,
    val onPrivacyPolicyClick: () -> Unit
)
