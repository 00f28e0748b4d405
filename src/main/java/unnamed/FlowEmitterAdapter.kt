/*
 * Adapts the wrapped downstream to Emitter by forwarding each emitted value unchanged.
 */
package unnamed

class FlowEmitterAdapter<T>(private val downstream: jv0<T>) : Emitter<T> {
    override suspend fun emit(value: T) {
        downstream.u(value)
    }
}
