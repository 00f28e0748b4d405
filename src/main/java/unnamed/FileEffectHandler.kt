/*
 * Handles file-related editor actions: `check` matches an `EditorAction`, starts the work in a
 * coroutine on `context.scope` and returns true, or returns false for any other action. Each
 * branch calls the business layer in `repos` (file, save, autoSave, page, fileIdManager), usually
 * moving blocking calls onto `Dispatchers.Default`. It reports results through `view`, or emits a
 * toast through `context.emitAsync`. The state shared across branches is the id held by
 * `fileIdManager` and the `PenStateApplier` store. Deleting the current file and save-and-reset
 * both clear the board, but only after `offerId` accepts the id just read with `takeId`.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.delay
import unnamed.EventSink.EventSinkHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件域 Effect Handler
 *
 * 负责处理以下 Action：
 * - RefreshFiles：刷新文件列表
 * - OpenFile：打开指定文件，不传递文件信息
 * - OpenFile2：打开指定文件
 * - DeleteFile：删除文件
 * - RenameFile：重命名文件
 * - SaveAsSourceEnhanced：源文件另存为
 * - SaveAndResetBoard：保存并重置画板
 * - ClearFiles：处理「新建板书」——无书写数据时提示，有数据时按文件身份生成默认名称或读取当前文件名
 * - FileOperationCompleted：文件操作完成通知（无效果）
 * - ExportFile：打开文件（未保存时直接跳转，已保存时带上当前 fileId 通知视图）
 * - RetryLoad：保存当前画板后打开文件
 * - CloseFile：分享文件
 * - ImportCubeFromPath：从 cube 文件导入
 */
class FileEffectHandler(
    internal val context: EffectEnvironment
) : SuspendCondition {

    /**
     * Business services used by every branch; kept internal rather than private.
     */
    internal val repos: BusinessContainer = context.business
    /**
     * The effect sink that receives every result, error message and navigation request produced
     * here.
     */
    private val view: AggregateListener = context.effectSink

    /**
     * Returns as soon as the coroutine is launched, so true means the action was taken, not that
     * it finished; failures surface later through `view` or a toast.
     */
    override suspend fun check(action: EditorAction): Boolean {
        when (action) {
            is EditorAction.FileAction.RefreshFiles -> {
                context.scope.launch { loadFiles() }
            }

            is EditorAction.FileAction.OpenFile -> {
                // Passes false, so no `AppMetadata` is sent to the view before the file is loaded.
                context.scope.launch { openFile(action.file, false) }
            }

            is EditorAction.FileAction.OpenFileEnhanced -> {
                // Passes true, so `openFile` sends the file's metadata to the view through
                // `onError` before loading.
                context.scope.launch { openFile(action.file, true) }
            }

            is EditorAction.FileAction.DeleteFile -> {
                context.scope.launch {
                    try {
                        // 判断删除的是否为当前编辑的文件
                        val currentId = repos.fileIdManager.takeId()
                        // A non-numeric id becomes null and never matches; for example id "12"
                        // matches a current id of 12.
                        val deletedId = action.file.id.toLongOrNull()
                        // Decided before the delete runs, while the file's identity is still
                        // readable.
                        val isCurrentFile = deletedId != null && deletedId == currentId

                        // 删除文件记录
                        withContext(kotlinx.coroutines.Dispatchers.Default) {
                            // If this throws, the catch block skips both the board reset and the
                            // list refresh.
                            DeleteFileCoroutine(repos.file, action.file.id).deleteFile()
                        }

                        // 删除的是当前文件时，清空画板回到默认状态
                        if (isCurrentFile && repos.fileIdManager.offerId(currentId)) {
                            repos.page.clearExtraBoards()
                            DocumentManager.getInstance().clearAll()
                            PenStateApplier.getStore()
                            // The third argument is true while the page count is below 10; for
                            // example, 3 pages gives true.
                            view.updateVisibility(
                                1,
                                1,
                                repos.page.getPageCount() < 10,
                                false,
                                false
                            )
                            view.setPanelState(
                                canUndo = false,
                                canRedo = false,
                                hasUnsavedData = false
                            )
                            view.resetProgress()
                        }

                        // 刷新文件列表
                        loadFiles()
                    } catch (e: Exception) {
                        // Falls back to a fixed text when the exception has no message.
                        val errorMsg = e.message ?: "未知错误"
                        view.onPathChanged("删除失败：$errorMsg")
                    }
                }
            }

            is EditorAction.FileAction.RenameFile -> {
                context.scope.launch {
                    try {
                        val renameSuccess = withContext(kotlinx.coroutines.Dispatchers.Default) {
                            // The rename object is invoked directly and yields a Boolean success
                            // flag.
                            RenameFileCoroutine(repos.file, action.file, action.newName)()
                        }
                        if (renameSuccess) {
                            // A copy carrying the new name is built, so the view receives both the
                            // old entry and the renamed entry.
                            val newFile = action.file.copy(fileName = action.newName)
                            view.onItemMoved(action.file, newFile)
                            context.emitAsync(EditorAction.MessageAction.ShowToast("重命名成功"))
                        } else {
                            // A false result gets a fixed message; only thrown exceptions include
                            // their own text.
                            view.onPathChanged("重命名失败：文件已存在或操作失败")
                        }
                    } catch (e: Exception) {
                        val errorMsg = e.message ?: "未知错误"
                        view.onPathChanged("重命名失败：$errorMsg")
                    }
                }
            }

            is EditorAction.FileAction.SaveAsSourceEnhanced -> {
                context.scope.launch {
                    val saveBusiness = repos.save
                    val result = withContext(kotlinx.coroutines.Dispatchers.Default) {
                        // Saves with a null file name on the Default dispatcher; the result is one
                        // of four outcomes handled below.
                        saveBusiness.saveBoard(null)
                    }
                    when (result) {
                        is FileOpResult.Success -> {
                            withContext(kotlinx.coroutines.Dispatchers.Default) {
                                // Autosave is cleared only after a successful save, and before the
                                // view switches to the saved file.
                                repos.autoSave.clearAutoSave()
                            }
                            view.importFile(result.fileId)
                        }
                        is FileOpResult.FileError.VipRequired -> {
                            // The VipRequired outcome passes an empty string as the notice.
                            view.setNotice("")
                        }
                        is FileOpResult.FileError.IoError -> {
                            view.setNotice(result.message)
                        }
                        is FileOpResult.FileError.PermissionDenied -> {
                            view.setNotice(result.message)
                        }
                    }
                }
            }

            is EditorAction.FileAction.SaveAndResetBoard -> {
                context.scope.launch {
                    try {
                        // Unlike the save-as branch, the save is not wrapped in `withContext`, so
                        // it runs on the scope's own dispatcher.
                        val result = repos.save.saveBoard(action.fileName)
                        when (result) {
                            is FileOpResult.Success -> {
                                // 保存成功，通知视图切换到新文件
                                view.importFile(result.fileId)
                                // 保存成功后清空 Autosave
                                withContext(kotlinx.coroutines.Dispatchers.Default) { repos.autoSave.clearAutoSave() }
                                // 重置画板
                                view.onRefresh()
                                // Waits 500 ms between the view refresh and clearing the file
                                // identity below.
                                kotlinx.coroutines.delay(500)
                                // 清除当前文件身份后回到默认状态
                                val currentId = repos.fileIdManager.takeId()
                                // The same reset as in the delete branch runs only when `offerId`
                                // accepts the id just taken.
                                if (repos.fileIdManager.offerId(currentId)) {
                                    repos.page.clearExtraBoards()
                                    DocumentManager.getInstance().clearAll()
                                    PenStateApplier.getStore()
                                    view.updateVisibility(
                                        1,
                                        1,
                                        repos.page.getPageCount() < 10,
                                        false,
                                        false
                                    )
                                    view.setPanelState(
                                        canUndo = false,
                                        canRedo = false,
                                        hasUnsavedData = false
                                    )
                                    view.resetProgress()
                                }
                            }
                            is FileOpResult.FileError.VipRequired -> {
                                view.setNotice("")
                            }
                            is FileOpResult.FileError.IoError -> {
                                view.setNotice(result.message)
                            }
                            is FileOpResult.FileError.PermissionDenied -> {
                                view.setNotice(result.message)
                            }
                        }
                    } finally {
                        // Runs on every exit, including exceptions; there is no catch here, so an
                        // exception still ends the coroutine after the loading indicator is
                        // hidden.
                        view.setLoadingVisible(false)
                    }
                }
            }

            is EditorAction.FileAction.ClearFiles -> {
                context.scope.launch {
                    // 判断当前画板是否有实际书写数据
                    val hasData = PenStateApplier.getStore().boards.values.any { state ->
                        state != null && state.snapshotOperations().isNotEmpty()
                    }

                    if (!hasData) {
                        // 无数据：提示不能保存空页面
                        context.emitAsync(EditorAction.MessageAction.ShowToast("暂无书写记录，不能保存空页面"))
                        // Ends only this coroutine; `check` has already returned true.
                        return@launch
                    }

                    // A null id means the board has no file identity yet.
                    if (repos.fileIdManager.takeId() == null) {
                        // 首次新建（无文件身份）：生成默认名称，触发对话框
                        val sdf = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
                        val defaultFileName = "画板_" + sdf.format(java.util.Date())
                        // The generated default name is handed to the view through `onError`.
                        view.onError(defaultFileName)
                    } else {
                        // 再次新建（有文件身份）：读取当前文件名
                        val fileName = withContext(kotlinx.coroutines.Dispatchers.Default) {
                            repos.file.getCurrentLoadedFileName()
                        }
                        // Both null and empty names are replaced by the placeholder text.
                        val currentFileName = if (fileName.isNullOrEmpty()) "未命名文件" else fileName
                        view.onError(currentFileName)
                    }
                }
            }

            is EditorAction.FileAction.FileOperationCompleted -> {
                // no-op
            }

            is EditorAction.FileAction.PrepareUnsavedWarning -> {
                context.scope.launch {
                    try {
                        // When no flag is set, the target opens at once with no id; otherwise the
                        // latest file id is looked up and passed along with it.
                        if (!PenStateApplier.getStore().isAnyFlagSet()) {
                            // 未保存：直接跳转到该文件
                            view.onItemRenamed(action.targetFile)
                            return@launch
                        }
                        // 已保存：带上当前 fileId 通知视图
                        val latestId = repos.file.latestFileId()
                        view.onItemUpdated(action.targetFile, latestId)
                    } catch (e: Exception) {
                        val errorMsg = e.message ?: "未知错误"
                        view.onPathChanged("打开文件失败：$errorMsg")
                    }
                }
            }

            is EditorAction.FileAction.SaveAsSourceAndThenOpen -> {
                context.scope.launch {
                    try {
                        // Saves with a null name on the scope's own dispatcher; only a successful
                        // save continues to open the target.
                        val result = repos.save.saveBoard(null)
                        when (result) {
                            is FileOpResult.Success -> {
                                view.importFile(result.fileId)
                                // Waits 300 ms after the view switches to the saved file, before
                                // it opens the target below.
                                kotlinx.coroutines.delay(300)
                            }
                            is FileOpResult.FileError.VipRequired -> {
                                view.setNotice("")
                                // Each failure returns early, so the target file is not opened.
                                return@launch
                            }
                            is FileOpResult.FileError.IoError -> {
                                view.setNotice(result.message)
                                return@launch
                            }
                            is FileOpResult.FileError.PermissionDenied -> {
                                view.setNotice(result.message)
                                return@launch
                            }
                        }
                        view.onItemRenamed(action.targetFile)
                    } catch (e: Exception) {
                        // Interpolates `e.message` directly, without the fixed fallback used in
                        // the other branches.
                        view.setNotice("保存失败：${e.message}")
                    }
                }
            }

            is EditorAction.FileAction.ShareCubeFile -> {
                context.scope.launch { shareFile(action.file) }
            }

            is EditorAction.FileAction.ImportCubeFromPath -> {
                context.scope.launch { importFile(action.path, action.displayName) }
            }

            else -> return false
        }
        return true
    }

    /**
     * 从本地 cube 文件路径导入文件。
     * 导入成功后根据当前画板的保存状态决定行为：
     * - 已保存：留在原来的白板页面，并提示已导入
     * - 未保存：直接跳转到新导入的文件
     */
    private suspend fun importFile(cubePath: String, fileName: String?) {
        try {
            // The view is first put into the importing status; the failure paths and the flag-set
            // path later reset it with null.
            EventSinkHelper.sendEvent(view,ImportStatus.IMPORT_FILE)

            // Import returns a Kotlin `Result`; a failure's message, or a fixed text, goes to both
            // the view and a toast.
            val result = repos.file.importCube(cubePath, fileName)
            if (result.isFailure) {
                val errorMsg = result.exceptionOrNull()?.message ?: "导入失败"
                EventSinkHelper.sendEvent(view,null)
                view.onPathChanged(errorMsg)
                context.emitAsync(EditorAction.MessageAction.ShowToast("导入失败：$errorMsg"))
                return
            }

            // Reached only when the result is not a failure.
            val docFile = result.getOrNull()!!
            EventSinkHelper.sendEvent(view,ImportStatus.IMPORT_SAVED)

            // This flag chooses between staying on the current board and jumping to the imported
            // file.
            val isSaved = PenStateApplier.getStore().isAnyFlagSet()

            if (isSaved) {
                // 已保存：延迟 1 秒后结束导入状态，留在当前页面并提示
                delay(1000)
                EventSinkHelper.sendEvent(view,null)
                // The latest id is sent with the imported file, so the view can keep the current
                // board.
                val updateId = repos.file.latestFileId()
                view.onItemUpdated(docFile, updateId)
                context.emitAsync(EditorAction.MessageAction.ShowToast("已导入文件，请先处理当前画板"))
            } else {
                // 未保存：直接跳转到导入的文件
                view.onItemRenamed(docFile)
            }
        } catch (e: Exception) {
            val errorMsg = e.message ?: "未知错误"
            EventSinkHelper.sendEvent(view,null)
            view.onPathChanged("导入失败：$errorMsg")
            context.emitAsync(EditorAction.MessageAction.ShowToast("导入失败：$errorMsg"))
        }
    }

    /**
     * 加载文件列表
     * 无文件：显示"暂无文件"
     */
    private suspend fun loadFiles() {
        try {
            // The list is read on the Default dispatcher; an empty list still counts as success.
            val files = withContext(kotlinx.coroutines.Dispatchers.Default) {
                repos.file.getFileList()
            }
            // The message is null when files exist, and the empty-list text when none do.
            val message = if (files.isEmpty()) "暂无文件" else null
            view.onListLoaded(message, files)
        } catch (e: Exception) {
            val errorMsg = e.message ?: "未知错误"
            // On failure the view receives an empty list together with the error text.
            view.onListLoaded("加载失败：$errorMsg", emptyList())
        }
    }

    /**
     * 打开文件
     *
     * @param file 要打开的文件
     * @param shouldNavigate 是否向视图传递 LoadedFileInfo，false = 不传递（OpenFile）
     */
    private suspend fun openFile(file: FileInfo?, shouldNavigate: Boolean) {
        try {
            // 需要导航时传递文件信息
            // before the open, whose loaded event (73) completes the load only for metadata
            // already pending
            if (shouldNavigate) {
                // shouldNavigate is true only on the OpenFile2 path; OpenFile passes its file
                // together with false.
                val nonNullFile = file!!
                // The metadata object is filled entirely from the passed `FileInfo`, including
                // `updatedAt` as the save time.
                view.onError(
                    AppMetadata(
                    backgroundColor = nonNullFile.backgroundColor,
                    pageCount = nonNullFile.pageCount,
                    currentPageIndex = nonNullFile.currentPageIndex,
                    saveTime = nonNullFile.updatedAt,
                    version = nonNullFile.version,
                    fileInfo = nonNullFile,
                    fileId = nonNullFile.id
                ))
            }

            val success = withContext(kotlinx.coroutines.Dispatchers.Main) {
                // Opening runs on Main; a null file makes `file!!` throw, and the outer catch
                // turns that into an "open failed" message.
                OpenFileContinuation(file!!, repos.file)(this)
            }

            // A false result stops here, before the restore flag or the background is touched.
            if (!success) {
                view.onPathChanged("打开失败")
                return
            }

            // 读取画板背景设置并通知视图，失败时忽略
            val loadSource = HomeEvent.TriggerStage.FileRestore
            // Background read errors are swallowed, so a background that could not be applied
            // leaves the open as it is.
            try {
                // Background colour and texture are read after a successful open, so they reflect
                // the loaded file.
                val backgroundColor = PenStateApplier.getBackgroundColor()
                val styleCode = PenStateApplier.getTextureType()
                // The texture code is matched against each pattern's value; an unknown code falls
                // back to `NONE`.
                val style = BackgroundPattern.values().firstOrNull { it.value == styleCode }
                view.openItemMenu(backgroundColor, style ?: BackgroundPattern.NONE, loadSource)
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            val errorMsg = e.message ?: "未知错误"
            view.onPathChanged("打开失败：$errorMsg")
        }
    }

    /**
     * 分享文件：读取白板 JSON → 写入 .cube 文件 → 分享到系统
     */
    private suspend fun shareFile(file: FileInfo) {
        try {
            // Reads the board JSON as a `Result`; a failure sends its message, or a fixed text, to
            // `onSelected` and a toast.
            val jsonResult = repos.file.readBoardJson(file.id)
            if (jsonResult.isFailure) {
                val errorMsg = jsonResult.exceptionOrNull()?.message ?: "无法读取白板数据"
                view.onSelected(errorMsg)
                context.emitAsync(EditorAction.MessageAction.ShowToast("分享失败：$errorMsg"))
                return
            }
            val jsonString = jsonResult.getOrNull()
            // A null or empty JSON is rejected before any file is written.
            if (jsonString.isNullOrEmpty()) {
                view.onSelected("文件内容为空")
                context.emitAsync(EditorAction.MessageAction.ShowToast("分享失败：文件内容为空"))
                return
            }

            // The `.cube` file is written on the Default dispatcher, and the resulting file is
            // handed to the share call.
            val cubeFile = withContext(kotlinx.coroutines.Dispatchers.Default) {
                writeCubeShareFile(file, jsonString)
            }

            // Shares through the application context with a custom cube MIME type.
            val result = GzipHelper.shareFile(context.applicationContext, cubeFile, "application/vnd.superboard.cube")
            // `Idle` is treated as a successful share and resets the view; `Error` carries a
            // message shown both in the view and in a toast.
            when (result) {
                is LoadState.Idle -> {
                    // 分享成功
                    view.onReset()
                }
                is LoadState.Error -> {
                    view.onSelected(result.message)
                    context.emitAsync(EditorAction.MessageAction.ShowToast("分享失败：${result.message}"))
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while reading, writing or sharing ends here, with the same
            // view-plus-toast reporting.
            val errorMsg = e.message ?: "未知错误"
            view.onSelected(errorMsg)
            context.emitAsync(EditorAction.MessageAction.ShowToast("分享失败：$errorMsg"))
        }
    }
}
