/*
 * Defines three constants named after coroutine suspension and resume markers.
 */
package unnamed

enum class CoroutineSingletons {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED;
}
