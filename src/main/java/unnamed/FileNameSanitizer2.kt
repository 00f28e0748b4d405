/*
 * Builds a file name from rawName with "..", "/" and "\" replaced by underscores, then passes it
 * to ensureCubeExtension.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class FileNameSanitizer2(
    val rawName: String
) : Lambda<String>(1), (() -> String) -> String {
    override fun invoke(fallbackOnce: () -> String): String {
        val fallback = StringProvider(fallbackOnce)
        val cleaned = FileNameUtils.stripKnownExtension(FileNameUtils.sanitizeFileName(rawName, fallback))
            .replace("..", "_")
            .replace("/", "_")
            .replace("\\", "_")
            .trim()
            .toString()
        // An empty cleaned name calls fallbackOnce directly, not through the StringProvider
        // wrapper.
        val safeName = if (cleaned.isEmpty()) fallbackOnce() else cleaned
        return FileNameUtils.ensureCubeExtension(safeName)
    }
}
