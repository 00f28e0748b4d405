/*
 * Wraps a string supplier and calls the delegate again on every invocation, caching nothing.
 */
package unnamed

private class LazyStringProvider(
    private val delegate: () -> String
) : () -> String by delegate {
    override fun invoke(): String {

        return delegate()
    }
}
