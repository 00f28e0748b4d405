/*
 * Enumerates three archive formats: LEGACY_JSON, ZIP and UNKNOWN.
 */
package unnamed

enum class ArchiveFormat {
    LEGACY_JSON,
    ZIP,
    UNKNOWN
}
