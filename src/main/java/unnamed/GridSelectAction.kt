/*
 * Zero-argument callback that reports BoardTexture.GRID to the selection handler.
 */
package unnamed

internal class GridSelectAction(val onGridSelected: (BoardTexture) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onGridSelected.invoke(BoardTexture.GRID)
    }
}
