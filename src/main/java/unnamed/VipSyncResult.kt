/*
 * Holds VIP membership status and its expiry time, kept as a string.
 */
package unnamed

data class VipSyncResult(
    val isVip: Boolean, // 是否为VIP
    val expirationTime: String // 到期时间
)
