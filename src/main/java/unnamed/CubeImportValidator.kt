package unnamed

/** What CubeImportActivity accepts besides a name ending in .cube. */
object CubeImportValidator {
    /** The app's own .cube type (see the share sheet), and the two payload forms a .cube holds. */
    val SUPPORTED_MIME_TYPES = setOf("application/vnd.superboard.cube", "application/zip", "application/json")
}
