/*
 * Stores the first value matching predicate in result, then throws FlowAbortException owned by
 * this collector.
 */
package unnamed

class FirstCollector(
        private val predicate: suspend (Any?) -> Boolean,
        private val result: ObjectRef<Any?>,
) : Collector<Any?> {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            result.element = value
            throw FlowAbortException(owner = this)
        }
    }
}
