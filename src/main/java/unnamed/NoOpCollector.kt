/*
 * An Emitter that accepts any value and discards it without suspending.
 */
package unnamed

object NoOpCollector : Emitter<Any?> {
    override suspend fun emit(value: Any?) = Unit
}
