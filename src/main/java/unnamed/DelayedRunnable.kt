/*
 * Abstract Runnable holding a mutable time (default 0) and a TaskContext.
 */
package unnamed

abstract class DelayedRunnable(
    var time: Long = 0L,
    var context: TaskContext = TaskContexts.DEFAULT
) : Runnable
