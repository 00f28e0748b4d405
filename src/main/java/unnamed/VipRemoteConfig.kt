/*
 * A remote content item is valid only when both version and content are non-empty; its version
 * doubles as its id.
 */
package unnamed

/** A versioned piece of remote content (the settings banner): shown while enabled, told apart by version. */
data class VipRemoteConfig(
    val version: String,
    val content: String,
    val enabled: Boolean,
    val showInSetting: Boolean = true
) {
    fun isValid(): Boolean = version.isNotEmpty() && content.isNotEmpty()

    fun id(): String = version
}
