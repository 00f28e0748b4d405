package unnamed

import android.content.Context
import java.io.File

/** Shares an exported image (its path) through the system share sheet. */
class ShareImageCoroutine(private val context: Context, private val imagePath: String) {
    operator fun invoke(): LoadState = GzipHelper.shareFile(context, File(imagePath), "image/*")
}
