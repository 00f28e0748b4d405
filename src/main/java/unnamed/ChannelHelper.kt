/*
 * Takes the installed APK's path, parses its comment through ApkCommentReader and returns the
 * "channel" value; any missing step gives null.
 */
package unnamed

import android.content.Context
import java.io.File

/** The distribution channel the APK was packed for (its comment's "channel"), or null. */
object ChannelHelper {
    @JvmStatic
    fun getChannel(context: Context): String? =
        context.applicationInfo?.sourceDir?.let { ApkCommentReader.readValues(File(it)) }?.get("channel")
}
