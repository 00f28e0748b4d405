package unnamed

/**
 * 保存到图库或分享的结果
 */
data class SaveResult(
    val success: Boolean,
    val message: String,
    val filePath: String?,
    val timestamp: Long,
    val isSharing: Boolean,
)
