/*
 * Adds a suppressed exception directly on API 19 or higher, or when the level is unknown.
 * Otherwise it defers to the parent suppressor.
 */
package unnamed

open class SuppressingThrowableStrategy : ThrowableSuppressor() {
    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // For example, 18 gives true, so the parent runs; null gives null != true, so
        // addSuppressed runs.
        if(SdkVersion.sdkInt?.let { it < 19 } != true) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    /**
     * Read once by reflection. A failure or a non-positive value yields null.
     */
    object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            Class
                .forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
                ?: null
        } catch (ex: Throwable) {
            null
        }
        .let { it?.takeIf { value -> value > 0 } }
    }
}
