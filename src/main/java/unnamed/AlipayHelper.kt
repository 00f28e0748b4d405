/*
 * Pays an order through the Alipay SDK and posts the outcome to a handler.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import com.alipay.sdk.app.PayTask

/** Runs an Alipay order (blocking, off the main thread) and hands its result map to [handler]. */
class AlipayHelper(private val activity: Activity, private val handler: Handler) {
    fun pay(orderInfo: String) {
        val result = PayTask(activity).payV2(orderInfo, true)
        // The result map travels as the message's obj, with what set to 0.
        handler.sendMessage(handler.obtainMessage(0, result))
    }
}
