/*
 * Asks the frequency policy whether showing is allowed at the current clock time.
 */
package unnamed

internal class AllowCheck(private val state: SaveDialogAdFrequencyManager) {
    suspend fun check(): Boolean {
        return state.shouldShow(nowMillis = System.currentTimeMillis())
    }
}
