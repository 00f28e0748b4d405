/*
 * Holds the immutable state of the VIP purchase screen: the package list and selected index, the
 * payment method flags, user and membership details, payment progress, the agreement checkbox and
 * error flags. The selected package is not stored. It is derived from the list and the index each
 * time it is read, so changing the selection only means copying the state with a new index.
 */
package unnamed

import com.tool.doodle.http.model.GoodsResp
import com.tool.doodle.http.model.Prepay

/**
 * The defaults describe the screen before anything loads: no packages, WeChat chosen, and nothing
 * loading or processing.
 */
data class OpenVipUiState(
    val packages: List<GoodsResp> = emptyList(),
    val selectedPackageIndex: Int = 0,
    val wxSelected: Boolean = true,//是否选择微信
    val zfbSelected: Boolean = false,//是否选择支付宝
    val titleText: String = "开通vip",
    val discountGoodId: String? = null, // 打折活动商品ID
    val isLoading: Boolean = false,
    val error: String? = null,
    val paymentState: LoadingState<String> = LoadingState(),
    // 是否显示"免费开通"按钮
    val showFreeOpenButton: Boolean = false,
    // 是否需要显示验证支付弹窗
    val needVerifyPayment: Boolean = false,
    // 用户相关信息
    val userAvatar: String = "",
    val userName: String = "",
    val isVip: Boolean = false,
    val isTrialVip: Boolean = false,
    val trialExpireTime: Long? = null,
    val vipExpireDate: String = "",
    val hasEnoughTime: Boolean = false,
    // 支付弹窗状态
    val showPaymentSheet: Boolean = false,
    // 登录状态
    val isLoggedIn: Boolean = false,
    // VIP特权配置
    val privileges: List<VipPrivilegeConfig> = emptyList(),
    val isEventBusRegistered: Boolean = false,
    val eventBusError: String? = null,
    val initError: String? = null,
    val showErrorDialog: Boolean = false,
    // 协议勾选
    val agreementChecked: Boolean = false,
    val checkTip: Boolean = false,
    val buttonText: String = "开通vip",
    val loggedInPhone: String = "",
    val canStartTrial: Boolean = false,
    // 支付处理中（等待回调或验证）
    val isProcessingPayment: Boolean = false,
    val pendingOrder: Prepay? = null,
    // 剩余会员时长
    val remainingDays: Long = 0L,
    val remainingHours: Long = 0L,
    val remainingMinutes: Long = 0L,
    val vipExpiredTimeText: String = "",
) {
    /**
     * Null when the list is empty or the index reaches its size. For example, with three packages,
     * index 3 yields null and index 2 yields the third package.
     */
    val selectedPackage: GoodsResp?
        get() = if (packages.isNotEmpty() && selectedPackageIndex < packages.size) {
            packages[selectedPackageIndex]
        } else {
            null
        }
}
