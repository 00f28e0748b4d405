/*
 * A delayed task that runs a wrapped Runnable and then reports completion to its dispatcher.
 */
package unnamed

internal class RunnableTask(
    @JvmField val runnable: Runnable,
    time: Long,
    taskContext: TaskDispatcher
) : DelayedRunnable(time, taskContext) {
    override fun run() {
        try {
            runnable.run()
        } finally {
            dispatcher.onTaskFinished()
        }
    }

    override fun toString(): String =
        "Task[${runnable.javaClass.simpleName}@${ByteBufferFileEncoder.hexAddress(runnable)}, $delayMillis, $dispatcher]"
}
