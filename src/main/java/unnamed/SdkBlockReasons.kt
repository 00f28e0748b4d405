/*
 * Four block reasons grouped into one shared read-only set.
 */
package unnamed

val blockingReasons = setOf(
    AdBlockReason.CONFIG_DISABLED,
    AdBlockReason.PRIVACY_NOT_ACCEPTED,
    AdBlockReason.SDK_NOT_READY,
    AdBlockReason.NETWORK_OFFLINE
)
