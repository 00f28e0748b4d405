/*
 * Turns a payment result message into a pay event for the view model, first flagging a pending
 * verification when the status is the success code.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tool.doodle.presentation.screen.vip.OpenVipViewModel

/**
 * The Alipay result on the main thread, handled like WeChat's: "9000" marks the payment for
 * verification, any other status is a failed payment.
 */
class PayResultHandler(private val viewModel: OpenVipViewModel, private val activity: Activity) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        // A msg.obj that is not a Map, or that lacks resultStatus, counts as not paid.
        val paid = (msg.obj as? Map<*, *>)?.get("resultStatus") == "9000"
        if (paid) {
            PreferenceReader.put(activity, "sp_key_pending_payment_verify", true)
        }
        viewModel.onPayEvent(AppEvent(2, paid))
    }
}
