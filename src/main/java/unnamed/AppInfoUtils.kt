/*
 * Reads the app's display name from its ApplicationInfo through the PackageManager.
 */
package unnamed

import android.content.Context

object AppInfoUtils {
    /** The application's label as the launcher shows it. */
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
