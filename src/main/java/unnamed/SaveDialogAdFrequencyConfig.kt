/*
 * Holds a boolean switch, a version string, a per-day maximum, a cooldown in milliseconds and two
 * more flags, with withFallback filling unusable values from the AppDefaults default.
 */
package unnamed

data class SaveDialogAdFrequencyConfig(
    val enabled: Boolean,
    val version: String,
    val firstShowGuaranteed: Boolean,
    val maxPerDay: Int,
    val cooldownMillis: Long,
    val localMidnightReset: Boolean
) {
    companion object {
        // Blank version and non-positive limits are taken from the default config.
        fun withFallback(
            config: SaveDialogAdFrequencyConfig
        ): SaveDialogAdFrequencyConfig {
            val fallback = AppDefaults.getDefaultSaveDialogAdFrequency()
            // The three boolean fields pass through unchanged, so a maxPerDay of 0 takes the
            // default's value while 3 stays 3.
            return config.copy(
                version = if (config.version.isNotBlank()) config.version else fallback.version,
                maxPerDay = if (config.maxPerDay > 0) config.maxPerDay else fallback.maxPerDay,
                cooldownMillis = if (config.cooldownMillis > 0L) config.cooldownMillis else fallback.cooldownMillis
            )
        }
    }
}
