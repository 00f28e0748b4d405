/*
 * Global provider whose coroutine context is EmptyContext on every access.
 */
package unnamed

public object DefaultCoroutineScope : CoroutineContextProvider {
    public override val coroutineContext: CoroutineContext
        get() = EmptyContext
}
