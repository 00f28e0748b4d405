/*
 * Turns an index-taking callback into a no-argument function bound to one fixed index.
 */
package unnamed

class IndexedCallbackLambda(
    private val callback: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        callback(index)
    }
}
