package unnamed

/**
 * 应用更新信息
 */
data class UpdateInfo(
    val versionName: String = "",
    val versionCode: Int = 0,
    val downloadUrl: String = "",
    val updateContent: String = "",
    val isForceUpdate: Boolean = false,
)
