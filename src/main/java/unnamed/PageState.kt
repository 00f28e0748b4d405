package unnamed

/**
 * 多页画板的页码状态（底部翻页栏与页面预览条读取）。
 */
data class PageState(
    val current: Int = 1,
    val total: Int = 1,
    val canAddPage: Boolean = true,
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
    val pages: List<PageInfo> = emptyList(),
    val lastUpdated: Long = 0L,
)
