/*
 * Drives the VIP purchase screen through one MutableStateFlow of OpenVipUiState, which every
 * method updates by copying the current value. Construction registers for EventBus events, loads
 * privileges, and subscribes to config and VIP status changes. It also restarts verification if a
 * pending-verify preference is still set. loadVipStatus fills the user fields and then fetches
 * either the goods list or one discounted item. startWechatPay hands a PayReq to the WeChat SDK
 * and arms a five-minute timeout. A code-2 event starts verifyPaymentResult, which polls
 * membership sync and ends in onPaymentVerified or a failure state. onCleared undoes the EventBus
 * and listener registrations.
 */
package com.tool.doodle.presentation.screen.vip

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tool.doodle.http.model.GoodsResp
import com.tool.doodle.http.model.Prepay
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import unnamed.ContinuationCallback
import unnamed.GoodsCache
import unnamed.ICallback
import unnamed.LoadingState
import unnamed.MembershipSyncManager
import unnamed.OpenVipUiState
import unnamed.AppEvent
import unnamed.Toaster
import unnamed.UserSession
import unnamed.VipStatusObserver
import unnamed.VipSyncResult
import unnamed.VipViewModelConfigListener
import unnamed.currentTrialInfo
import unnamed.PreferenceReader

/**
 * VIP 开通页 ViewModel
 *
 * 职责：
 * - 管理 VIP 状态（OpenVipUiState）
 * - 加载商品信息
 * - 发起微信支付并验证支付结果
 * - EventBus 事件处理（支付结果 / VIP 信息更新）
 */
@Suppress("KDocMissingDocumentation")
class OpenVipViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * onPaySuccess is called after verification succeeds and onPayFailed when polling ends
     * unverified; both calls are skipped while this is null.
     */
    var callback: PayCallback? = null
    private val _state = MutableStateFlow(OpenVipUiState())
    /**
     * state and uiState expose the same flow as _state; uiState is the read-only view of it.
     */
    val state: MutableStateFlow<OpenVipUiState> get() = _state
    val uiState: StateFlow<OpenVipUiState> = _state.asStateFlow()

    /** VIP 配置变更监听器引用（用于 onCleared 中移除） */
    private var configListener: VipViewModelConfigListener? = null

    /** 用户管理器 */
    private val userManager: UserSession = UserSession.getInstance()

    /** 支付后轮询验证 job */
    private var verifyJob: kotlinx.coroutines.Job? = null

    /** 微信支付回调超时保护 job */
    var payJob: kotlinx.coroutines.Job? = null

    // ======================== Pay Callback ========================

    /** 支付回调接口 */
    interface PayCallback {
        fun onPaySuccess()
        fun onPayFailed(errorMsg: String)
    }

    // ======================== Init ========================

    init {
        // 注册 EventBus（接收支付结果事件）
        try {
            // The isRegistered check avoids registering this instance twice. A failure is recorded
            // in initError instead of being thrown, so construction continues.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            _state.value = _state.value.copy(isEventBusRegistered = true, initError = null)
        } catch (e: Exception) {
            _state.update {
                it.copy(isEventBusRegistered = false, initError = e.message ?: "EventBus 注册失败")
            }
        }

        // 刷新 VIP 配置并加载特权列表
        VipConfigManager.refresh()
        // Runs right after refresh, so the list reflects what VipConfigManager holds at that
        // point; later changes arrive through configListener.
        loadPrivileges()

        // 监听配置变更，实时更新 UI
        try {
            configListener = VipViewModelConfigListener(this)
            // The listener is kept in a field so onCleared can remove the same instance.
            // Registration errors are swallowed, in which case no live config updates are
            // delivered.
            VipConfigManager.addConfigChangeListener(configListener!!)
        } catch (_: Exception) {}

        // 监听 VIP 状态变化
        viewModelScope.launch {
            // Launched in viewModelScope, so the observation stops when the ViewModel is cleared.
            VipStatusObserver(this@OpenVipViewModel).observeVipStatusChanges()
        }

        // 检查是否有待验证的支付结果（从支付页面返回后）
        val pending = PreferenceReader.get(application, "sp_key_pending_payment_verify", false) as? Boolean ?: false
        // A stored true means onPaymentVerified has not yet cleared the flag, so polling restarts
        // here. A missing or non-Boolean value reads as false.
        if (pending) {
            verifyPaymentResult()
        }
    }

    // ======================== 错误状态 ========================

    /** 清除错误提示状态 */
    fun clearError() {
        _state.value = _state.value.copy(showErrorDialog = false, error = null)
    }

    /** 选择套餐 */
    fun selectPackage(index: Int) {
        _state.value = _state.value.copy(selectedPackageIndex = index)
    }

    /** 打开支付方式弹窗 */
    fun showPaymentSheet() {
        _state.value = _state.value.copy(showPaymentSheet = true)
    }

    // ======================== VIP 状态 ========================

    /**
     * 加载 VIP 状态
     *
     * @param discountGoodId 优惠商品ID（为空则加载普通VIP商品列表）
     */
    fun loadVipStatus(discountGoodId: String?) {
        try {
            val isLoggedIn = userManager.isLoggedIn()
            // isVip is read under userManager.lock, so it is taken as one value with respect to
            // other holders of that lock.
            val isVip = synchronized(userManager.lock) { userManager.isVip() }
            // Logged-in users with a null or empty nick get the placeholder name; logged-out users
            // see the login label instead.
            val username = if (isLoggedIn) {
                if (userManager.nick.isNullOrEmpty()) "用户" else userManager.nick
            } else {
                "登录"
            }
            val userPhone = if (isLoggedIn) userManager.userId ?: "" else ""

            val user = userManager.snapshot()
            // Expiry and trial flags are reported only for VIP users. A non-VIP gets an empty
            // expiry and isTrialVip false, whatever the snapshot holds.
            val expireDate = if (isVip) user.expirationTime else ""
            val isTrialVip = isVip && user.isTrialVip

            // 试用信息
            val stv = currentTrialInfo()

            _state.value = _state.value.copy(
                buttonText = if (!discountGoodId.isNullOrEmpty()) "优惠开通vip" else if (isVip) "续费vip" else "开通vip",
                discountGoodId = discountGoodId,
                error = null,
                loggedInPhone = userPhone,
                userName = username.orEmpty(),
                isVip = isVip,
                canStartTrial = stv.canStartTrial,
                trialExpireTime = stv.expirationTime,
                vipExpireDate = expireDate,
                isTrialVip = isTrialVip,
                isLoggedIn = isLoggedIn
            )

            // 加载商品信息
            if (discountGoodId.isNullOrEmpty()) {
                // A null or empty id loads the whole list; any other id fetches that single item.
                loadGoodsList()
            } else {
                loadGoodsDetail(discountGoodId)
            }
        } catch (e: Exception) {
            // Any exception thrown in this method clears isLoading and stores the exception
            // message as the error.
            _state.value = _state.value.copy(isLoading = false, error = "初始化失败：${e.message}")
        }
    }

    /** 加载已启用的 VIP 特权 */
    fun loadPrivileges() {
        try {
            // Failures are ignored, which leaves the previous privileges in state.
            val enabledPrivileges = VipConfigManager.getEnabledPrivileges()
            _state.value = _state.value.copy(privileges = enabledPrivileges)
            enabledPrivileges.size
        } catch (_: Exception) {}
    }

    // ======================== 商品加载 ========================

    /**
     * 加载商品列表
     */
    fun loadGoodsList() {
        // isLoading is set here and cleared only in onComplete.
        _state.value = _state.value.copy(isLoading = true)

        RetrofitClient.instance().service<ApiService>().getGoodsList()
            .enqueue(object : ICallback<List<GoodsResp>> {
                override fun onSuccess(data: List<GoodsResp>) {
                    data.size
                    data.forEachIndexed { index, goods ->
                        val id = goods.id
                        goods.price
                        goods.price
                        // Every item is put into GoodsCache before packages is updated, so the
                        // cache already holds each listed item when it appears in state.
                        GoodsCache.getInstance().put(goods)
                    }
                    // Replacing the list resets the selection to the first entry, so an index
                    // chosen for an older list is not carried over.
                    _state.value = _state.value.copy(packages = data, selectedPackageIndex = 0)
                }

                override fun onError(errorMsg: String) {
                    _state.value = _state.value.copy(error = errorMsg)
                }

                override fun onComplete() {
                    _state.value = _state.value.copy(isLoading = false)
                }
            })
    }

    /**
     * 加载商品详情
     */
    fun loadGoodsDetail(goodsId: String) {
        _state.value = _state.value.copy(isLoading = true)

        RetrofitClient.instance().service<ApiService>().getGoodsDetail(goodsId)
            .enqueue(object : ICallback<GoodsResp> {
                override fun onSuccess(data: GoodsResp) {
                    data.price
                    data.price
                    // 缓存商品信息
                    GoodsCache.getInstance().put(data)
                    // The single detail item becomes a one-element package list with index 0
                    // selected.
                    _state.value = _state.value.copy(packages = listOf(data), selectedPackageIndex = 0)
                }

                override fun onError(errorMsg: String) {
                    _state.value = _state.value.copy(error = errorMsg)
                }

                override fun onComplete() {
                    _state.value = _state.value.copy(isLoading = false)
                }
            })
    }

    // ======================== 微信支付 ========================

    /**
     * 微信支付
     *
     * @param activity 支付发起所在 Activity
     * @param prepay 微信预下单参数
     */
    fun startWechatPay(activity: Activity, prepay: com.tool.doodle.http.model.Prepay) {
        val payReq = PayReq().apply {
            appId = prepay.appid
            partnerId = prepay.partnerid
            prepayId = prepay.prepayid
            // packageValue is a constant; every other field is copied unchanged from the server
            // prepay response.
            packageValue = "Sign=WXPay"
            nonceStr = prepay.noncestr
            timeStamp = prepay.timestamp
            sign = prepay.sign
        }

        // A new IWXAPI is created and registered on every call, using the calling activity as its
        // context.
        val wxAPI: IWXAPI = WXAPIFactory.createWXAPI(activity, null)
        wxAPI.registerApp("YOUR_WECHAT_APP_ID")

        // Both early exits (WeChat not installed, sendReq refused) record an error in paymentState
        // and return without setting isProcessingPayment or arming the timeout.
        if (!wxAPI.isWXAppInstalled) {
            _state.value = _state.value.copy(
                paymentState = LoadingState(error = "未安装微信")
            )
            android.widget.Toast.makeText(activity, "未安装微信", android.widget.Toast.LENGTH_SHORT).show()
            return
        }

        val sent = wxAPI.sendReq(payReq)
        if (!sent) {
            // 发送失败，重置支付状态防止用户卡死
            _state.value = _state.value.copy(
                paymentState = LoadingState(error = "调起微信支付失败")
            )
            Toaster.show(activity, "调起微信支付失败")
            return
        }

        // 提交支付请求后启动超时保护：5 分钟未收到微信回调则自动重置
        cancelPendingPay()
        _state.value = _state.value.copy(isProcessingPayment = true)
        payJob = viewModelScope.launch {
            // 5 * 60 * 1000 = 300000 ms, which is five minutes.
            delay(5 * 60 * 1000L)
            // The timeout resets only while the payment is still marked as processing.
            if (_state.value.isProcessingPayment) {
                cancelPendingPay()
                _state.value = _state.value.copy(
                    paymentState = LoadingState(isLoading = false, error = "支付超时，请稍后重试"),
                    isProcessingPayment = false
                )
            }
        }
    }

    // ======================== 支付结果处理 ========================

    /** 取消支付回调超时计时器 */
    fun cancelPendingPay() {
        // Cancelling a null or finished job has no effect, so every payment path can call this
        // without checking state first.
        payJob?.cancel()
        payJob = null
    }

    /**
     * 支付验证成功：刷新 VIP 信息并通知回调
     */
    fun onPaymentVerified(result: VipSyncResult) {
        // The timeout is stopped first so it cannot overwrite the success state written below.
        cancelPendingPay()
        AppEvent.post(AppEvent(4))

        // 记录最近一次购买时间
        val context: Context = getApplication<Application>()
        val currentTimeMillis = System.currentTimeMillis()
        val sharedPreferences = context.getSharedPreferences("splash_ad_frequency", Context.MODE_PRIVATE)
        // The purchase time is stored in the splash_ad_frequency preferences under last_purchase,
        // as epoch milliseconds.
        sharedPreferences.edit {
            putLong("last_purchase", currentTimeMillis)
        }

        val stv = currentTrialInfo()
        val expirationInfo = userManager.snapshot()
        val isVip = result.isVip
        // isVip comes from the sync result, while the expiry and trial flag come from the user
        // snapshot. The expiry stays empty when the result is not VIP.
        val vipExpireDate = if (result.isVip) expirationInfo.expirationTime else ""
        _state.value = _state.value.copy(
            buttonText = "续费vip",
            paymentState = LoadingState(data = "支付成功"),
            isProcessingPayment = false,
            isVip = isVip,
            canStartTrial = stv.canStartTrial,
            trialExpireTime = stv.expirationTime,
            vipExpireDate = vipExpireDate,
            isTrialVip = isVip && expirationInfo.isTrialVip
        )
        // Clearing the pending flag stops the next construction from starting another
        // verification. The callback is notified last, after the state is final.
        PreferenceReader.put(getApplication<Application>(), "sp_key_pending_payment_verify", false)
        callback?.onPaySuccess()
    }

    /**
     * 验证支付结果（按退避间隔轮询后台确认 VIP 状态）
     */
    fun verifyPaymentResult() {
        // 已有验证在进行中则不重复发起
        if (verifyJob?.isActive == true) {
            // A second payment event during polling therefore joins the running job instead of
            // starting a parallel one.
            return
        }
        verifyJob = viewModelScope.launch {
            // Six attempts. Waits of 0, 1, 2, 3, 5 and 8 seconds place the tries at roughly 0, 1,
            // 3, 6, 11 and 19 seconds after start, plus the time each request takes.
            val retryDelays = listOf(0L, 1000L, 2000L, 3000L, 5000L, 8000L)
            _state.value = _state.value.copy(
                paymentState = LoadingState(isLoading = true),
                isProcessingPayment = true
            )
            var verified = false
            var lastError: String? = null
            for (delayMs in retryDelays) {
                if (delayMs > 0L) {
                    delay(delayMs)
                }
                try {
                    // Suspends until ContinuationCallback resumes the coroutine with a
                    // VipSyncResult. An exception thrown while waiting is caught below and its
                    // message is kept.
                    val result = suspendCancellableCoroutine<VipSyncResult> { continuation ->
                        MembershipSyncManager.getInstance(getApplication<Application>())
                            .requestMembership(ContinuationCallback(continuation))
                    }
                    // Only a sync that reports VIP confirms the payment; otherwise the next try runs.
                    if (result.isVip) {
                        onPaymentVerified(result)
                        lastError = null
                        verified = true
                        break
                    }
                    // A non-VIP result overwrites any earlier error, so after the loop lastError
                    // describes only the final attempt.
                    lastError = "会员尚未生效"
                } catch (e: Exception) {
                    lastError = e.message ?: "网络异常"
                }
            }
            if (!verified) {
                // 轮询结束仍未验证成功：转换为用户可读的错误并重置支付状态
                val error = lastError
                // The checks run in order: null or blank gives the generic network text, then
                // there are substring tests for signature, not logged in and network, and anything
                // else is shown unchanged. For example, an error containing both 签名 and 网络 maps to
                // the server-check message because that test comes first.
                val reason = if (error == null || error.isBlank()) {
                    "网络异常，请稍后重试"
                } else if (error.contains("签名")) {
                    "服务器校验失败，请联系客服"
                } else if (error.contains("未登录")) {
                    "登录状态已失效，请重新登录后再试"
                } else if (error.contains("网络")) {
                    "网络异常，请稍后自动验证"
                } else {
                    error
                }
                // The timeout is cancelled so it cannot rewrite the failure state later.
                cancelPendingPay()
                val message = "验证支付结果失败：$reason"
                _state.value = _state.value.copy(
                    paymentState = LoadingState(error = message),
                    isProcessingPayment = false
                )
                callback?.onPayFailed("验证支付结果失败：$reason")
            }
            // Cleared at the end so the next call starts fresh.
            verifyJob = null
        }
    }

    // ======================== EventBus 事件处理 ========================

    /**
     * 处理 EventBus 支付事件
     *
     * 事件类型：
     * - 2: 支付结果 (data: Boolean)
     * - 3: VIP 信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: AppEvent) {
        val data = event.data
        try {
            data.toString()
            // Codes other than 2 and 3 are ignored.
            when (event.code) {
                2 -> {
                    // A null or non-Boolean payload counts as a failed payment.
                    if (data as? Boolean ?: false) {
                        // 支付成功 → 刷新 VIP 状态
                        cancelPendingPay() // 防止超时重置已显示的成功状态
                        // verifyPaymentResult sets isProcessingPayment itself and ends in either
                        // onPaymentVerified or its failure branch.
                        verifyPaymentResult()
                    } else {
                        // 支付失败 → 重置支付状态
                        cancelPendingPay()
                        // Resets paymentState to a default LoadingState and clears
                        // isProcessingPayment, so the screen no longer waits on this payment.
                        _state.value = _state.value.copy(
                            paymentState = LoadingState(),
                            isProcessingPayment = false
                        )
                    }
                }
                // Reloads with the stored discountGoodId, which keeps the current discount mode
                // and fetches the goods again.
                3 -> {
                    // VIP 状态更新
                    loadVipStatus(_state.value.discountGoodId)
                }
            }
        } catch (e: Exception) {
            // 异常时解除锁定，防止用户卡死
            _state.value = _state.value.copy(
                paymentState = LoadingState(),
                isProcessingPayment = false
            )
        }
    }

    // ======================== Lifecycle ========================

    public override fun onCleared() {
        // 注销 EventBus
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                // Mirrors the registration in init; without it, EventBus would keep a reference to
                // the cleared ViewModel and keep delivering events to it.
                EventBus.getDefault().unregister(this)
            }
            _state.value = _state.value.copy(isEventBusRegistered = false)
        } catch (e: Exception) {
            // ignore
        }
        // 移除 VIP 配置监听器（防止内存泄漏）
        try {
            configListener?.let { VipConfigManager.removeConfigChangeListener(it) }
            // Nulled after removal, so a repeated onCleared removes nothing further.
            configListener = null
        } catch (_: Exception) {}

        super.onCleared()
    }
}
