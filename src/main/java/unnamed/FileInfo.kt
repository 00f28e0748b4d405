/*
 * Immutable record of one stored file's identity, timestamps, appearance, paging position, size
 * and version.
 */
package unnamed

data class FileInfo(
    val id: String,
    val fileName: String,
    val createdAt: Long,
    val updatedAt: Long,
    val backgroundColor: Int,
    val pageCount: Int,
    val currentPageIndex: Int,
    val fileSize: Long,
    val version: Int
)
