package unnamed

data class AppMetadata(
    @xs
    val backgroundColor: Int,
    @xs
    val pageCount: Int,
    @xs
    val currentPageIndex: Int,
    @xs
    val saveTime: Long,
    @xs
    val version: Int,
    /**
     * 应用版本号
     */
    @xs
    val appVersion: String? = null,
    @Transient
    val fileInfo: FileInfo? = null,
    @Transient
    val fileId: String? = null
)
