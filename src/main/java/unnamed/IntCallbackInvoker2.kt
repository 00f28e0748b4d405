/*
 * Binds an Int receiver lambda to an index so that it runs as a plain no-argument function.
 */
package unnamed

public class IntCallbackInvoker2(private val callback: Int.() -> Unit, private val index: Int): () -> Unit {
    override fun invoke() {
        index.callback()
    }
}
