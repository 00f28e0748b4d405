/*
 * Abstract dispatcher type that is both a CoroutineDispatcherBase and a Closeable.
 */
package unnamed

import java.io.Closeable

abstract class ExecutorDispatcher : CoroutineDispatcherBase(), Closeable
