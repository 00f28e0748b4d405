package unnamed

/**
 * 开发者应用信息
 */
data class DeveloperAppItem(
    val name: String,
    val description: String,
    val packageName: String,
    @androidx.annotation.DrawableRes val iconResId: Int,
    val fallbackUrl: String? = null,
)
