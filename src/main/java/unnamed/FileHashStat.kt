/*
 * Immutable value pairing a content hash string with a count.
 */
package unnamed

data class FileHashStat(
    val contentHash: String,
    val count: Int
)
