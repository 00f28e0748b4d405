/*
 * Page record: index, page number, board id, current-page flag.
 */
package unnamed

data class PageInfo(
    val index: Int,
    val pageNumber: Int,
    val boardId: String,
    val isCurrent: Boolean
)
