package unnamed

import com.tool.doodle.http.model.GoodsResp

/**
 * Every field has a default, so OpenVipUiState() alone is a complete starting state, with WeChat
 * chosen as the payment method.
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
) {
    /**
     * Null when packages is empty or selectedPackageIndex is at or past its end, so an index left
     * over from a longer list yields no package.
     */
    val selectedPackage: GoodsResp?
        get() = if (packages.isNotEmpty() && selectedPackageIndex < packages.size) {
            packages[selectedPackageIndex]
        } else {
            null
        }
}
