/*
 * Delegates value reads and collection to an upstream ValueState, and keeps the given scope as a
 * Job.
 */
package unnamed

class StateFlowWrapper<T>(
    private val upstream: ValueState<T>,
    scope: ScopeJob
) : ValueState<T>, Flow {
    private val scope: Job = scope

    override val value: T
        get() = upstream.value

    override suspend fun collect(collector: Emitter) = upstream.collect(collector)
}
