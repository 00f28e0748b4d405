package unnamed

/**
 * 相册结果阶段
 */
data class GalleryResultPhase(
    val title: String,
    val description: String
)
