/*
 * Turns a grant-source code into its name.
 */
package unnamed

/**
 * The R8-unboxed GrantSource enum of VipFeatureManager.VipAccessCheckResult: how access was
 * decided, in the order evaluateAccess tries them.
 */
object GrantSourceUtility {
    /**
     * Codes 1 to 5 map in order to the five names, and any other value, 0 included, throws
     * NullPointerException.
     */
    fun getName(source: Int): String = when (source) {
        1 -> "VIP_FEATURES_FREE"
        2 -> "NOT_VIP_FEATURE"
        3 -> "VIP"
        4 -> "AD_REWARD"
        5 -> "DENIED"
        else -> throw NullPointerException()
    }
}
