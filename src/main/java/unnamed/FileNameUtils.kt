package unnamed

import java.util.Locale

/**
 * Turns user-entered names into single, safe file names.
 */
internal object FileNameUtils {
    val invalidCharsRegex = Regex("""[\\/:*?"<>|]""")
    private val whitespaceRegex = Regex("\\s+")
    /** Control characters, which no file name should carry. */
    val cleanupRegex = Regex("\\p{Cntrl}")
    private val knownExtensions = listOf(".bin", ".tmp", ".dat", ".json")

    /**
     * Single safe path segment.
     *
     * Strips directories and known extensions (case-insensitive), collapses whitespace,
     * and replaces reserved filesystem characters with `_`. Falls back when nothing is left.
     */
    fun sanitizeFileName(raw: String?, fallback: () -> String): String {
        // Null, blank, or a path ending in a separator such as "dir/" leaves nothing, so the
        // fallback is used.
        val leaf = raw
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.substringAfterLast('/')
            ?.substringAfterLast('\\')
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return fallback()

        // "  My  Pic.CUBE.bin " ends as "My Pic": both suffixes are stripped, then the double
        // space collapses.
        val withoutKnownExt = stripKnownExtension(leaf).trim()
        if (withoutKnownExt.isEmpty()) return fallback()

        val normalizedWhitespace = withoutKnownExt.replace(whitespaceRegex, " ")
        val name = normalizedWhitespace
            .replace(invalidCharsRegex, "_")
            .trim()

        return if (name.isEmpty()) fallback() else name
    }

    fun ensureCubeExtension(fileName: String): String {
        // Locale.ROOT keeps lowercasing independent of the device locale, so "X.CUBE" stays
        // unchanged.
        val lower = fileName.lowercase(Locale.ROOT)
        return if (lower.endsWith(".cube")) fileName else "$fileName.cube"
    }

    /**
     * Strips `.cube` and the other known suffixes case-insensitively.
     * Loops so names like `Foo.CUBE.BIN` reduce to `Foo`.
     */
    fun stripKnownExtension(fileName: String): String {
        var current = fileName
        while (true) {
            val lower = current.lowercase(Locale.ROOT)
            val ext = when {
                lower.endsWith(".cube") -> ".cube"
                else -> knownExtensions.firstOrNull { lower.endsWith(it) }
            } ?: return current
            // One suffix is removed per pass; the loop ends when no known suffix matches.
            current = current.substring(0, current.length - ext.length)
            // A name that was only suffixes, like ".cube", becomes empty here and the caller falls
            // back.
            if (current.isEmpty()) return current
        }
    }
}
