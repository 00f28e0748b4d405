/*
 * Relays the ad SDK's init outcome: success sets OverlayFlags.enabled true and reports true,
 * failure sets it false and reports false.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * 穿山甲初始化回调
 */
class AdSdkInitCallback(val callback: InitResultCallback?) : TTAdSdk.Callback {
    override fun success() {
        OverlayFlags.enabled = true
        callback?.invoke(true)
    }

    override fun fail(code: Int, msg: String?) {
        OverlayFlags.enabled = false
        callback?.invoke(false)
    }
}
