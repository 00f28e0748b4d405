/*
 * Holds splash ad switches and limits with defaults; cooling fields are in minutes, so 240 means
 * four hours, and timeouts are in milliseconds.
 */
package unnamed

data class SplashAdRuntimeConfig(
    val enabled: Boolean = true,
    val skipPaidVip: Boolean = true,
    val skipTrialVip: Boolean = true,
    val frequencyCoolingMinutes: Int = 240,
    val newUserCoolingMinutes: Int = 1440,
    val postPurchaseCoolingMinutes: Int = 2880,
    val processCoolingMinutes: Int = 120,
    val requestTimeoutMillis: Long = 3_000L,
    val renderTimeoutMillis: Long = 3_500L,
)
