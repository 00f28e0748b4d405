/*
 * Copies the content behind a Uri into a cache subdirectory of the activity, under a sanitized
 * file name. It first trims that directory. It then derives the name and rejects it if it is empty
 * or contains a separator, and checks that the target stays inside the directory. The data is
 * streamed into a temp file, which is then renamed onto the target. The method returns null when
 * the resolver gives no stream. It throws on a bad name or a failed rename, and the temp file is
 * deleted on every exit.
 */
package unnamed

import android.net.Uri
import com.tool.doodle.presentation.screen.home2.CubeImportActivity
import java.io.File

class CopyToCacheCoroutine(
    private val activity: CubeImportActivity,
    private val fileName: String,
    private val uri: Uri
) {
    fun copyToCache(): File? {
        val rootDir = File(activity.cacheDir, "cube_import")

        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }

        // max age 48 h, max 50 MiB, max 100 files
        ViewportUtils.trimCache(
            rootDir,
            172800000L,
            52428800L,
            100,
            "CubeImportCache"
        )

        val fallback = {
            "import_" + System.currentTimeMillis()
        }

        // the fallback name is computed at most once
        var cachedFallback: String? = null
        val sanitizer = FileNameSanitizer(fileName, 96)
        // The fallback is memoized, so every call the sanitizer makes to the provider yields the
        // same timestamped name.
        val safeName = sanitizer.invoke { cachedFallback ?: fallback().also { cachedFallback = it } }
        if (StringUtils.isEmpty(safeName)) {
            throw SecurityException("非法文件名")
        }
        // Rejecting both separators keeps the name a single path segment directly under rootDir.
        if (safeName.contains('/') || safeName.contains('\\')) {
            throw SecurityException("非法文件名")
        }

        val targetFile = File(rootDir, safeName)
        // The containment check runs once before writing with allowFileTarget false, and again
        // after the rename with it true.
        activity.checkPathInside(
            targetFile,
            rootDir,
            allowFileTarget = false
        )

        // The temp file is created in the same directory as the target, so the later renameTo only
        // moves the file within that directory.
        val tempFile = File.createTempFile(
            "cube_import_",
            ".tmp",
            rootDir
        )

        return try {
            // Returning null here still passes through the finally block, so the empty temp file
            // is removed.
            val input = activity.contentResolver.openInputStream(uri) ?: return null
            input.use {
                tempFile.outputStream().use { output ->
                    input.copyTo(output, bufferSize = 8192)
                }
            }

            // An existing target is deleted first, because File.renameTo may fail when the
            // destination already exists on some platforms.
            if (targetFile.exists()) {
                targetFile.delete()
            }

            if (!tempFile.renameTo(targetFile)) {
                throw IllegalStateException("写入失败")
            }

            activity.checkPathInside(
                targetFile,
                rootDir,
                allowFileTarget = true
            )

            targetFile
        } finally {
            // After a successful rename the temp path no longer exists, so this only removes a
            // leftover from a failed copy or rename.
            if (tempFile.exists()) {
                tempFile.delete()
            }
        }
    }

}
