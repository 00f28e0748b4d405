/*
 * Combines an outbound channel and a coroutine context provider into one interface.
 */
package unnamed

interface ScopedChannel<E> : OutboundChannel<E>, CoroutineContextProvider
