/*
 * Both methods turn the file into a content URI under the authority packageName + ".fileprovider"
 * and give the receiving app read access to it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a file to the system share sheet, or to a viewer, through the app's FileProvider. */
object GzipHelper {
    fun shareFile(context: Context, file: File, mimeType: String): LoadState = try {
        // getUriForFile throws when the file lies outside the provider's configured paths, and the
        // catch turns that into an Error.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets this start from a context that is not an Activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Idle means only that the chooser was started, not that anything was sent.
        LoadState.Idle
    } catch (e: Exception) {
        LoadState.Error(e.message ?: "无法分享文件", e)
    }

    /** Opens a file in a viewer app (e.g. a saved image in the gallery); without one nothing happens. */
    fun viewFile(context: Context, file: File, mimeType: String) = runCatching {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // runCatching also catches ActivityNotFoundException and URI failures and returns them as
        // a failed Result.
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
