/*
 * Contract with two calls: attach receives an Activity; detach takes no arguments.
 */
package unnamed

import android.app.Activity

interface ActivityHook {
    fun attach(activity: Activity)
    fun detach()
}
