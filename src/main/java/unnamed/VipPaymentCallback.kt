/*
 * Starts the selected payment channel once a prepay order arrives, and reflects failures, errors
 * and cancellation in the view model's payment state. For the WeChat type it hands off to the view
 * model. For the Alipay type it runs the Alipay helper on a new thread and stores a timeout
 * coroutine in payJob. Any exception raised while starting either channel sets an error
 * LoadingState and notifies the view model's callback.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.tool.doodle.http.model.Prepay
import com.tool.doodle.presentation.screen.vip.OpenVipViewModel
import com.tool.doodle.presentation.screen.vip.PaymentTimeoutCoroutine
import kotlinx.coroutines.launch

class VipPaymentCallback(
    private val viewModel: OpenVipViewModel,
    private val activity: Activity,
    private val payType: String  // 支付类型
) : PaymentResultHandler() {

    override fun onSuccess(prepay: Any) {
        val prepay = prepay as Prepay
        try {
            if (payType == "wx_app") {
                // 微信支付
                viewModel.startWechatPay(activity, prepay)
            } else if (payType == "zfb_app") {
                // 支付宝支付
                val handler = PayResultHandler(viewModel, activity)
                val alipayHelper = AlipayHelper(activity, handler)

                // The Alipay call runs on its own Thread, not the caller's thread.
                val thread = Thread(AlipayRunnable(alipayHelper, prepay.param))
                thread.start()

                // 支付宝提交订单后启动监听
                viewModel.cancelPendingPay()
                viewModel.payJob = viewModel.viewModelScope.launch { PaymentTimeoutCoroutine(viewModel).execute() }
            } else {
                // An unknown type is caught below, so it is reported the same way as any other
                // start failure.
                throw IllegalArgumentException("不支持的支付类型: $payType")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val errorMsg = "支付失败：${e.message}"
            viewModel.state.value = viewModel.state.value.copy(
                paymentState = LoadingState(error = errorMsg)
            )
            viewModel.callback?.onPayFailed(errorMsg)
        }
    }

    override fun onError(error: String) {
        viewModel.state.value =
            viewModel.state.value.copy(paymentState = LoadingState(error = error))
        Toaster.show(activity, "支付失败：$error")
    }

    override fun onCancel() {
        // Cancellation clears any error by resetting paymentState to a LoadingState built with no
        // arguments.
        viewModel.state.value = viewModel.state.value.copy(paymentState = LoadingState())
    }
}
