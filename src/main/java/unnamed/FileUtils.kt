/*
 * Sniffs a file's first bytes to classify it as ZIP, legacy JSON or unknown, and screens relative
 * paths by rejecting blank, absolute, NUL-containing and parent-traversing ones.
 */
package unnamed

import java.io.File
import java.io.FileInputStream

object FileUtils {

    fun detectFileType(file: File): ArchiveFormat {
        // Directories, missing files and zero-length files are classified without being opened.
        if (!file.isFile || file.length() == 0L) return ArchiveFormat.UNKNOWN

        return runCatching {
            FileInputStream(file).use { fis ->
                val buf = ByteArray(4)
                val read = fis.read(buf)
                when {
                    // Only the first two bytes decide ZIP; for example, bytes 'P','K',3,4 give
                    // ZIP.
                    read >= 2 && buf[0] == 'P'.code.toByte() && buf[1] == 'K'.code.toByte() -> ArchiveFormat.ZIP
                    read > 0 -> {
                        val head = String(buf.copyOf(read), Charsets.UTF_8)
                        val trimmed = head.trim()
                        // At most four bytes are read, so "  {" counts as JSON after trimming, but
                        // "    {" trims to empty and gives UNKNOWN.
                        if (trimmed.startsWith("{")) ArchiveFormat.LEGACY_JSON else ArchiveFormat.UNKNOWN
                    }
                    else -> ArchiveFormat.UNKNOWN
                }
            }
        }.getOrDefault(ArchiveFormat.UNKNOWN)
    }

    fun isSafeRelativePath(path: String): Boolean {
        if (path.isBlank() || path.startsWith('/') || path.startsWith('\\') || path.contains('\u0000')) return false
        // Segments are split on '/' only; for example, "a/../b" is rejected while "a/..b" passes.
        return path.split('/').none { it == ".." }
    }
}
