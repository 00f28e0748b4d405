package unnamed

import android.content.Context
import java.io.File

/** Shares an exported image (its path) through the system share sheet; a failed share is thrown, as SdkInitializer.initSdk's caller expects. */
class ShareImageCoroutine(private val context: Context, private val imagePath: String) {
    operator fun invoke() {
        val state = GzipHelper.shareFile(context, File(imagePath), "image/*")
        if (state is LoadState.Error) throw state.throwable ?: IllegalStateException(state.message)
    }
}
