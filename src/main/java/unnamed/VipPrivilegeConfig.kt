/*
 * Holds one privilege entry's icon, title, description and enabled flag.
 */
package unnamed

data class VipPrivilegeConfig(
    val icon: String,
    val title: String,
    val description: String,
    val enabled: Boolean
)
