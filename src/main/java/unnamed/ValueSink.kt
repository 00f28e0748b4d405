/*
 * Accepts values either through a suspending send or through a non-suspending trySend.
 */
package unnamed

interface ValueSink {
    suspend fun sendValue(value: Any?)
    fun trySend(value: Any?)
}
