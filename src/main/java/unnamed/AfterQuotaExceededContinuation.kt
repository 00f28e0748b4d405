/*
 * Forwards to the hook's afterQuotaExceeded, always passing 0 and false.
 */
package unnamed

class AfterQuotaExceededContinuation(
    private val accessHook: AdVipAccessHook,
) {
    suspend fun afterQuotaExceeded() = accessHook.afterQuotaExceeded(0, false)
}
