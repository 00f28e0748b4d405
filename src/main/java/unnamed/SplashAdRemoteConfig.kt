/*
 * Holds splash-ad settings. withFallback swaps each invalid value for the matching default from
 * AppDefaults. toConfig copies every field except version into a SplashAdRuntimeConfig without
 * checking them, so calling withFallback first keeps invalid values out.
 */
package unnamed

data class SplashAdRemoteConfig(
    val version: String,
    val enabled: Boolean,
    val skipPaidVip: Boolean,
    val skipTrialVip: Boolean,
    val frequencyCoolingMinutes: Int,
    val newUserCoolingMinutes: Int,
    val postPurchaseCoolingMinutes: Int,
    val processCoolingMinutes: Int,
    val requestTimeoutMillis: Long,
    val renderTimeoutMillis: Long,
) {
    /**
     * The limits differ by field, and the result is a new instance. A blank version takes the
     * default, as do negative frequency or process cooling, new-user or post-purchase cooling
     * below 1, and timeouts of 0 or less. The enabled flag and the skip flags pass through
     * unchanged. For example, frequency cooling 0 is kept, but new-user cooling 0 becomes the
     * default.
     */
    fun withFallback(): SplashAdRemoteConfig {
        val defaults = AppDefaults.getDefaultSplashAdConfig()
        return SplashAdRemoteConfig(
            version = version.takeIf { it.isNotBlank() } ?: defaults.version,
            enabled = enabled,
            skipPaidVip = skipPaidVip,
            skipTrialVip = skipTrialVip,
            frequencyCoolingMinutes = if (frequencyCoolingMinutes >= 0) frequencyCoolingMinutes else defaults.frequencyCoolingMinutes,
            newUserCoolingMinutes = if (newUserCoolingMinutes >= 1) newUserCoolingMinutes else defaults.newUserCoolingMinutes,
            postPurchaseCoolingMinutes = if (postPurchaseCoolingMinutes >= 1) postPurchaseCoolingMinutes else defaults.postPurchaseCoolingMinutes,
            processCoolingMinutes = if (processCoolingMinutes >= 0) processCoolingMinutes else defaults.processCoolingMinutes,
            requestTimeoutMillis = if (requestTimeoutMillis > 0L) requestTimeoutMillis else defaults.requestTimeoutMillis,
            renderTimeoutMillis = if (renderTimeoutMillis > 0L) renderTimeoutMillis else defaults.renderTimeoutMillis
        )
    }

    fun toConfig() = SplashAdRuntimeConfig(
        enabled = enabled,
        skipPaidVip = skipPaidVip,
        skipTrialVip = skipTrialVip,
        frequencyCoolingMinutes = frequencyCoolingMinutes,
        newUserCoolingMinutes = newUserCoolingMinutes,
        postPurchaseCoolingMinutes = postPurchaseCoolingMinutes,
        processCoolingMinutes = processCoolingMinutes,
        requestTimeoutMillis = requestTimeoutMillis,
        renderTimeoutMillis = renderTimeoutMillis
    )
}
