package unnamed

/**
 * 文件列表状态
 */
enum class FileListState {
    LOADING,    // 加载中
    ERROR,      // 错误状态
    EMPTY,      // 空状态
    FILES       // 有文件
}
