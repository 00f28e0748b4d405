/*
 * Describes the pages at save time: page 2 of 3 yields pages false, true, false, and page 0
 * selects none.
 */
package unnamed

/**
 * The board's pages when a save starts: [page] is the 1-based current page of [maxItems] pages.
 */
data class BoardSnapshot(
    val page: Int,
    val maxItems: Int,
    val isDirty: Boolean,
    val items: List<FileInfo>
) {
    /** One entry per page; the current one is selected. */
    val pages: List<Page> get() = List(maxItems) { Page(isSelected = it == page - 1) }

    data class Page(val isSelected: Boolean)
}
