/*
 * Starts a VIP purchase from the current state: it requires a selected package, clears old errors,
 * marks payment as loading and hides the payment sheet. It then posts the pay type and package id
 * as a JSON prepay request and hands the asynchronous response to VipPaymentCallback.
 */
package com.tool.doodle.presentation.screen.vip

import android.content.Context
import androidx.activity.ComponentActivity
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import com.tool.doodle.http.model.PrepayReq
import unnamed.JsonHelper
import unnamed.LoadingState
import unnamed.Toaster
import unnamed.VipPaymentCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PaymentStartAction(
    private val context: Context,
    private val viewModel: OpenVipViewModel
) : () -> Unit {
    override fun invoke() {
        // 获取 Activity 引用
        val activity = context as? ComponentActivity ?: return

        val state = viewModel.state.value
        val selectedPackage = state.selectedPackage

        // With no package selected it only shows a toast and leaves the state unchanged; the
        // method also returns early, with no message, if the context is not a ComponentActivity.
        if (selectedPackage == null) {
            Toaster.show(activity, "请选择套餐")
            return
        }

        // 清除之前的错误
        viewModel.clearError()

        // 确定支付方式
        val payType = if (state.wxSelected) "wx_app" else "zfb_app"
        val itemID = selectedPackage.id

        // 开始加载
        viewModel.state.value = viewModel.state.value.copy(paymentState = LoadingState(isLoading = true), showPaymentSheet = false)

        val request = PrepayReq(payType, itemID)
        val jsonBody = JsonHelper.getInstance().toJson(request)
            .toRequestBody("application/json".toMediaType())

        val createPrepay = RetrofitClient.instance()
            .service<ApiService>()
            .createPrepay(jsonBody)

        // Retrofit's enqueue returns at once and delivers the result to the callback, so this
        // method never waits for the response.
        createPrepay.enqueue(VipPaymentCallback(
            viewModel = viewModel,
            activity = activity,
            payType = payType
        ))
    }
}
