/*
 * Carries a numeric code and an optional payload over the default EventBus; subscribers tell
 * events apart by code and cast data to the type that code carries.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * The app's one EventBus event: a code saying what happened and an optional payload. Codes: 1 WeChat login
 * result (WxLoginResult), 2 payment result (Boolean), 3 account or membership changed, 4 payment verified,
 * 5 landscape lock changed, 6 scale control panel shown (Boolean), 70 board initialised.
 */
class AppEvent @JvmOverloads constructor(val code: Int, val data: Any? = null) {
    companion object {
        @JvmStatic
        fun post(event: AppEvent) = EventBus.getDefault().post(event)
    }
}
