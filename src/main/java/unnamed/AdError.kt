package unnamed

/** Why a splash ad ended without being shown, as reported by SplashAdLoader. */
data class AdError(val outcome: SaveOutcome, val reason: AdBlockReason, val message: String)
