/*
 * Turns home-screen events into a new immutable DoodleState plus a list of EditorAction side
 * effects. It never performs work itself: renaming, deleting, sharing, importing and opening files
 * are requested as actions, while the state tracks dialogs, the action menu and loading progress.
 * Opening a file is a sequence of events. OpenFile marks the file as loading.
 * FileOpenedWithMetadata stores pendingMetadata. FileOpenedComplete accepts the result only if its
 * id matches that metadata. FileLoadTimeout can end the load early instead. Delete is likewise
 * two-step: ConfirmDelete acts on the fileToDelete stored by an earlier RequestDelete.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Stateless, so one instance can reduce any number of events; every result comes from copy() on
 * the incoming state, which is never changed.
 */
class HomeReducer2 : StateReducer {
    /**
     * Returns null only for events outside FileEvent and Lifecycle2. A FileEvent subtype with no
     * branch below still returns a non-null result with the state unchanged and no actions, so
     * callers can tell "not handled here" from "handled, nothing to do".
     */
    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? = when (event) {
        is HomeEvent.FileEvent -> when (event) {
            is HomeEvent.FileEvent.ShowActionMenu -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        showActionMenu = true,
                        actionMenuFile = event.file,
                        actionMenuPositionX = event.positionX,
                        actionMenuPositionY = event.positionY,
                        actionMenuWidth = event.itemWidth,
                        actionMenuHeight = event.itemHeight
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.Refresh -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        showActionMenu = false,
                        actionMenuFile = null,
                        actionMenuPositionX = null,
                        actionMenuPositionY = null,
                        actionMenuWidth = null,
                        actionMenuHeight = null
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.CancelRename -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        isRenaming = false,
                        renamingFile = null
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.CancelDelete -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        showDeleteConfirmDialog = false,
                        fileToDelete = null
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.ConfirmRename -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        isRenaming = false,
                        renamingFile = null
                    )
                ),
                listOf(
                    EditorAction.FileAction.RenameFile(
                        file = event.file,
                        newName = event.newName
                    )
                )
            )
            is HomeEvent.FileEvent.ShareCubeFile -> ReducerResult(
                state,
                listOf(EditorAction.FileAction.ShareCubeFile(event.file))
            )
            is HomeEvent.FileEvent.RequestDelete -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        showDeleteConfirmDialog = true,
                        fileToDelete = event.file
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.ConfirmDelete -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        showDeleteConfirmDialog = false,
                        fileToDelete = null
                    )
                ),
                state.file.fileToDelete?.let { file ->
                    listOf(EditorAction.FileAction.DeleteFile(file))
                } ?: emptyList()
            )
            is HomeEvent.FileEvent.RequestOpenFile -> ReducerResult(
                state,
                listOf(EditorAction.FileAction.PrepareUnsavedWarning(event.file))
            )
            is HomeEvent.FileEvent.FileLoadTimeout -> {
                // The let block ignores its receiver, so loadedFileId is simply the id of
                // currentLoadedFile, or null when no file is set.
                val loadedFileId = state.file.isFileLoading.let { state.file.currentLoadedFile?.id }
                // A timeout counts only while a load is in progress and only for the file being
                // loaded. For example, if file A is loading and a timeout for file B arrives, the
                // ids differ and nothing changes.
                if (state.file.isFileLoading && loadedFileId == event.file.id) {
                    // Ends the load and clears pendingMetadata, so a FileOpenedComplete that
                    // arrives after the timeout finds no pending id to match and is dropped. It
                    // also resets progress to a default ImportProgressState and shows a toast.
                    ReducerResult(
                        state.copy(
                            file = state.file.copy(
                                isFileLoading = false,
                                pendingMetadata = null,
                                importProgress = ImportProgressState()
                            )
                        ),
                        listOf(EditorAction.MessageAction.ShowToast("文件加载超时，请重试"))
                    )
                } else {
                    // Covers timeouts that are stale or for another file, e.g. one that fires
                    // after FileOpenedComplete already set isFileLoading to false.
                    ReducerResult(state, emptyList())
                }
            }
            is HomeEvent.FileEvent.LoadFailed -> ReducerResult(
                state.copy(file = state.file.copy(importProgress = ImportProgressState())),
                emptyList()
            )
            is HomeEvent.FileEvent.RequestRename -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        isRenaming = true,
                        renamingFile = event.file
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.OpenFile -> {
                // editCount is reset before the loading check, so it drops to 0 even when this
                // open request is then ignored.
                val resetState = state.copy(editCount = 0)
                val currentFile = resetState.file
                // Only one file loads at a time: a second OpenFile while isFileLoading is true
                // starts nothing and emits no action.
                if (currentFile.isFileLoading) {
                    // The request is not queued; the caller must send OpenFile again after the
                    // current load finishes or times out.
                    ReducerResult(resetState, emptyList())
                } else {
                    // Sets currentLoadedFile immediately rather than on completion, so
                    // FileLoadTimeout can match the timed-out file by id while loading. The
                    // timestamp records when the canvas-loading phase started; OpenFileEnhanced
                    // does the actual loading.
                    ReducerResult(
                        resetState.copy(
                            file = currentFile.copy(
                                currentLoadedFile = event.file,
                                isFileLoading = true,
                                fileLoadingMessage = "正在打开文件...",
                                importProgress = ImportProgressState(
                                    phase = ImportStatus.LOADING_CANVAS,
                                    message = "加载面板中...",
                                    timestamp = System.currentTimeMillis()
                                )
                            )
                        ),
                        listOf(EditorAction.FileAction.OpenFileEnhanced(event.file))
                    )
                }
            }
            is HomeEvent.FileEvent.SaveAndThenOpen -> ReducerResult(
                state.copy(
                    save = state.save.copy(isSaving = true),
                    dialog = state.dialog.copy(showUnsavedWarning = false)
                ),
                listOf(EditorAction.FileAction.SaveAsSourceAndThenOpen(event.targetFile))
            )
            is HomeEvent.FileEvent.NewFile -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        currentLoadedFile = null
                    )
                ),
                listOf(EditorAction.MessageAction.Log("Cleared loaded file state - user started new drawing", 1))
            )
            is HomeEvent.FileEvent.ImportCubeFile -> {
                // Unlike OpenFile, an import neither sets isFileLoading nor checks it. It only
                // moves importProgress to the IMPORT_FILE phase, so a FileLoadTimeout during an
                // import matches only if a file load is also running.
                ReducerResult(
                    state.copy(
                        file = state.file.copy(
                            importProgress = ImportProgressState(
                                phase = ImportStatus.IMPORT_FILE,
                                message = "文件导入中...",
                                timestamp = System.currentTimeMillis()
                            )
                        )
                    ),
                    listOf(
                        EditorAction.FileAction.ImportCubeFromPath(
                            path = event.path,
                            displayName = event.displayName
                        )
                    )
                )
            }
            is HomeEvent.FileEvent.ClearSelection -> ReducerResult(
                state.copy(
                    file = state.file.copy(
                        importProgress = ImportProgressState(),
                    ),
                    dialog = state.dialog.copy(
                        showUnsavedWarning = false,
                        unsavedWarningTarget = null
                    )
                ),
                emptyList()
            )
            is HomeEvent.FileEvent.FileOpenedWithMetadata -> {
                // Stores the metadata as pendingMetadata and does nothing else. The load stays in
                // progress until FileOpenedComplete arrives with the same file id, so this event
                // has to come first.
                ReducerResult(
                    state.copy(
                        file = state.file.copy(
                            pendingMetadata = event.metadata
                        )
                    ),
                    listOf(EditorAction.MessageAction.Log("File metadata stored, waiting for FileLoadCompleted event", 1))
                )
            }
            is HomeEvent.FileEvent.RefreshFileList -> ReducerResult(
                state,
                listOf(EditorAction.FileAction.RefreshFiles)
            )
            is HomeEvent.FileEvent.FileOpenedComplete -> {
                // Only applies when the completed file matches the pending metadata
                val pendingFileId = state.file.pendingMetadata?.fileInfo?.id
                // With no stored metadata, pendingFileId is null and cannot match a real id, so a
                // completion without a preceding FileOpenedWithMetadata changes nothing.
                if (pendingFileId == event.file.id) {
                    // Completes the load: it clears the loading flag and pendingMetadata, confirms
                    // currentLoadedFile, and records the LOADED phase with the current time.
                    ReducerResult(
                        state.copy(
                            file = state.file.copy(
                                currentLoadedFile = event.file,
                                isFileLoading = false,
                                pendingMetadata = null,
                                importProgress = ImportProgressState(
                                    phase = ImportStatus.LOADED,
                                    message = "加载成功",
                                    timestamp = System.currentTimeMillis()
                                )
                            )
                        ),
                        listOf(EditorAction.MessageAction.Log("✅ 文件 ${event.file.fileName} 加载完成", 1))
                    )
                } else {
                    // Completions for a file other than the pending one, such as a superseded or
                    // timed-out load, leave the state unchanged.
                    ReducerResult(state, emptyList())
                }
            }

            else -> {
                // FileEvent subtypes without their own branch fall through here, so adding a new
                // subtype compiles but does nothing until a branch is written for it.
                ReducerResult(state, emptyList())
            }
        }

        is HomeEvent.Lifecycle2 -> when (event) {
            is HomeEvent.Lifecycle2.Dispose -> {
                // Clear the pending save request on dispose
                ReducerResult(
                    state.copy(
                        save = state.save.copy(pendingSaveRequest = null)
                    ),
                    emptyList()
                )
            }
        }

        else -> null
    }
}
