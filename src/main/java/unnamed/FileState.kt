package unnamed

/**
 * 文件管理状态
 */
data class FileState(
    val files: List<FileInfo> = emptyList(),
    val selectedFile: FileInfo? = null,
    val currentLoadedFile: FileInfo? = null, // 当前加载的文件
    val showDeleteConfirmDialog: Boolean = false,
    val fileToDelete: FileInfo? = null,
    val isFileLoading: Boolean = false,
    val fileLoadingMessage: String = "",
    val fileLoadTrigger: String? = null, // 最近一次文件操作失败的提示
    val error: String? = null,
    val pendingMetadata: AppMetadata? = null,
    // 文件重命名状态
    val isRenaming: Boolean = false,
    val renamingFile: FileInfo? = null,
    // 文件操作菜单状态
    val showActionMenu: Boolean = false,
    val actionMenuFile: FileInfo? = null,
    val actionMenuPositionX: Float? = null,
    val actionMenuPositionY: Float? = null,
    val actionMenuWidth: Float? = null,
    val actionMenuHeight: Float? = null,
    // 导入进度状态
    val importProgress: ImportProgressState = ImportProgressState()
)
