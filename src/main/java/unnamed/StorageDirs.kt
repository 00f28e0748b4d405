package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

/** Where exported images go: the shared storage folder when it can be written, else the app's own external folder. */
object StorageDirs {
    @JvmStatic
    fun getDirectory(context: Context, subPath: String): String {
        val shared = File(Environment.getExternalStorageDirectory(), subPath)
        val dir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && (shared.isDirectory || shared.mkdirs()) && shared.canWrite()) {
            shared
        } else {
            File(context.getExternalFilesDir(null) ?: context.filesDir, subPath).apply { mkdirs() }
        }
        return dir.absolutePath
    }
}
