package unnamed

/**
 * 下载状态
 */
sealed class DownloadState {
    // 空闲状态
    object Idle : DownloadState()
    // 加载中
    object Loading : DownloadState()
    // 下载进度
    data class Downloading(
        val currentBytes: Long,
        val totalBytes: Long,
        val progress: Int
    ) : DownloadState()
    // 下载成功
    data class Success(val apkPath: String) : DownloadState()
    // 下载失败
    data class Failed(val error: String) : DownloadState()
}
