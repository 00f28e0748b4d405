/*
 * Function object that maps a PageInfo to its boardId.
 */
package unnamed

object SelectLabelFunction : (PageInfo) -> Any? {
    override fun invoke(p: PageInfo): Any? = p.boardId
}
