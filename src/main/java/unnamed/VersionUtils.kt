/*
 * Reads versionName from the package manager, returning an empty string when it is null.
 */
package unnamed

import android.content.Context

/** The installed version of the app, from the package manager. */
object VersionUtils {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
