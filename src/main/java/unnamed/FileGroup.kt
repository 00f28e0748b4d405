/*
 * Holds a month label, its timestamp and the FileInfo entries grouped under it.
 */
package unnamed

data class FileGroup(
    val monthLabel: String,
    val timestamp: Long,
    val files: List<FileInfo>
)
