/*
 * Maps any index to the same fixed tag string and ignores the index.
 */
package unnamed

object ColorCellTag : (Int) -> String {
    override fun invoke(index: Int): String {
        return "colorCell"
    }
}
