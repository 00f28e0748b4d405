/*
 * Gives an OverlayHost its context. It also keeps at most one activity, weakly held, which
 * getActivity returns only while that activity is still alive.
 */
package unnamed

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * 持有应用 Context 与当前 Activity（弱引用）
 */
class ActivityHolder(override val context: Context) : OverlayHost {
    val appContext: Context
        get() = context

    var activityRef: WeakReference<Activity>? = null

    fun getActivity(): Activity? = activityRef?.get()
}
