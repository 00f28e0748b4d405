/*
 * Turns a base name into a file name in steps. It sanitizes the name, strips a known extension,
 * and turns invalid characters, "..", slashes and cleanup matches into underscores. It then trims
 * underscores, truncates, and ensures the extension.
 */
package unnamed

class FileNameSanitizer(private val baseName: String, private val maxLength: Int) :
    (() -> String) -> String {

    /**
     * At most maxLength - 5 characters are kept, but never fewer than one. For example, 20 keeps
     * 15 and 3 keeps 1.
     */
    override operator fun invoke(fallbackOnce: () -> String): String {
        val resolvedFallback = { fallbackOnce() }
        val sanitized = FileNameUtils.sanitizeFileName(baseName, resolvedFallback)

        val nameWithoutExt = FileNameUtils.stripKnownExtension(sanitized)

        var result = nameWithoutExt.replace(FileNameUtils.invalidCharsRegex, "_")

        // 替换连续的点
        result = result.replace("..", "_")

        // 替换路径分隔符
        result = result.replace("/", "_")
        result = result.replace("\\", "_")

        result = result.replace(FileNameUtils.cleanupRegex, "_")

        // 移除首尾的下划线
        result = result.trim('_')

        // 确保不为空
        if (result.isEmpty()) {
            // An empty result after trimming calls fallbackOnce() directly, in addition to the
            // wrapper handed to sanitizeFileName.
            result = fallbackOnce()
        }

        // 截断到最大长度后补全扩展名
        return FileNameUtils.ensureCubeExtension(result.take((maxLength - 5).coerceAtLeast(1)))
    }
}
