/*
 * Turns listener callbacks about pages, files, imports, saving, sharing and the overlay into
 * changes on a DoodleHomeStore. Each change either copies nested state sections through
 * updateState or dispatches a HomeEvent. Most callbacks are single writes that do not depend on
 * each other. Import progress is the exception: onItemSelected and completeImport share
 * importStatus, lastUpdateMillis and importJob under importMutex, so each status stays visible for
 * at least two seconds and a LOADED status clears itself two seconds later. Delayed work runs in
 * the supplied scope, so cancelling that scope also drops any pending clears.
 */
package unnamed

import android.content.Intent
import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The host supplies the auto-save router and the activity that is finished or whose launch intent
 * is read. The scope must stay active for the delayed import and success-message clears to run.
 */
class DoodleHomeStateBridge(
    val store: DoodleHomeStore,
    private val scope: CoroutineScope,
    private val host: HomeDependencies
) : AggregateListener {

    private val navigator = Navigator(store)

    /**
     * Holds the pending delayed clear. onItemSelected cancels it when a new LOADED or a null
     * status arrives, and replaces it on LOADED.
     */
    private var importJob: Job? = null
    /**
     * The last status written under importMutex. completeImport checks it to decide whether its
     * clear is still wanted.
     */
    private var importStatus: ImportStatus? = null
    private val importMutex = Mutex()
    /**
     * Wall-clock time of the last non-null status. Zero means nothing is shown, which makes the
     * next elapsed value Long.MAX_VALUE, so no wait happens.
     */
    private var lastUpdateMillis: Long = 0L
    /**
     * Set by showBoards with the same list it passes to ElementsUpdater.
     */
    private var files: List<PageInfo>? = null

    override fun onPathChanged(message: String) {
        store.updateState { it.copy(file = it.file.copy(error = message)) }
        // The error is stored first. The helper is notified only while an import phase is showing.
        if (store.state.file.importProgress.phase != null) {
            EventSink.EventSinkHelper.sendEvent(this, null)
        }
    }

    override fun setNotice(message: String) {
        // A blank message becomes null, which clears both saveSuccess and errorMessage rather than
        // showing empty text. isSaving is reset either way.
        val resolved = if (StringUtils.isBlank(message)) null else message
        store.updateState { state ->
            state.copy(
                save = state.save.copy(isSaving = false, saveSuccess = resolved),
                system = state.system.copy(errorMessage = resolved)
            )
        }
    }

    override fun onError(metadata: AppMetadata) {
        store.dispatch(HomeEvent.FileEvent.FileOpenedWithMetadata(metadata))
    }

    override fun onReset() {
        trackAction(7)
    }

    /**
     * The panel toggle is dispatched through the navigator before the save-and-reset dialog opens
     * with the suggested name.
     */
    override fun onError(suggestedName: String) {
        navigator.store.dispatch(HomeEvent.PanelAction2.PanelToggleAction)
        store.updateState {
            it.copy(
                dialog = it.dialog.copy(
                    showSaveAndResetDialog = true,
                    saveAndResetSuggestedName = suggestedName
                )
            )
        }
    }

    override fun updateVisibility(
        current: Int,
        total: Int,
        canAddPage: Boolean,
        hasPrevious: Boolean,
        hasNext: Boolean
    ) {
        // lastUpdated is restamped on every call, so the new page state usually differs from the
        // old one even when all the counts repeat.
        store.updateState {
            it.copy(
                page = it.page.copy(
                    current = current,
                    total = total,
                    canAddPage = canAddPage,
                    hasPrevious = hasPrevious,
                    hasNext = hasNext,
                    lastUpdated = System.currentTimeMillis()
                )
            )
        }
    }

    override fun setAlertText(message: String?) {
        store.updateState { it.copy(overlay = it.overlay.copy(lastError = message)) }
    }

    override fun showBoards(files: ArrayList<PageInfo>) {
        this.files = files
        store.updateState(ElementsUpdater(files))
    }

    override fun importFile(path: String) {
        // Runs onSaveCompleted with DataSourceType.SOURCE in the bridge scope, so this call
        // returns before that work finishes.
        scope.launch {
            onSaveCompleted(DataSourceType.SOURCE)
        }
    }

    override fun onItemMoved(oldFile: FileInfo, newFile: FileInfo?) {
        // A null newFile removes the entry, because mapNotNull drops it. Example: files [a, b, c]
        // with oldFile b and newFile null become [a, c], and a selected b becomes null.
        store.updateState { state ->
            val movedFiles = state.file.files.mapNotNull { item ->
                if (item.id == oldFile.id) newFile else item
            }
            val currentSelected = state.file.selectedFile
            val updatedSelectedFile = when {
                currentSelected?.id == oldFile.id -> newFile
                else -> currentSelected
            }
            state.copy(file = state.file.copy(files = movedFiles, selectedFile = updatedSelectedFile))
        }
    }

    override fun onSaveResult(action: ExportOption, message: String) {
        when (action) {
            ExportOption.SAVE_TO_GALLERY -> {
                // A blank message falls back to fixed text. The failure goes into saveError with
                // success false, and errorMessage is cleared, so the failure is shown only through
                // the SaveResult.
                val msg = if (StringUtils.isBlank(message)) "保存失败" else message
                store.updateState { state ->
                    state.copy(
                        save = state.save.copy(
                            isSaving = false,
                            saveProgress = "",
                            saveError = SaveResult(
                                success = false,
                                message = msg,
                                filePath = null,
                                timestamp = System.currentTimeMillis(),
                                isSharing = state.share.selectedPlatform == ExportOption.SYSTEM_SHARE
                            )
                        ),
                        system = state.system.copy(errorMessage = null)
                    )
                }
            }

            // A share failure is shown as the raw message in errorMessage, with no SaveResult
            // recorded.
            ExportOption.SYSTEM_SHARE -> {
                store.updateState { state ->
                    state.copy(
                        save = state.save.copy(
                            isSaving = false,
                            saveProgress = ""
                        ), system = state.system.copy(errorMessage = message)
                    )
                }
            }
        }
        // Both branches end by dispatching ClosePanel(7) through trackAction.
        trackAction(7)
    }

    override fun onDismiss() {
        store.updateState { state ->
            state.copy(dialog = state.dialog.copy(showUnsavedWarning = false))
        }
    }

    override fun onDismissed(permission: String) {

    }

    override fun openItemMenu(
        color: Int,
        pattern: BackgroundPattern,
        origin: HomeEvent.TriggerStage
    ) {
        // Built from the theme as it is when the call happens, with only the color and texture
        // replaced, then applied as a preset with the given origin.
        val newTheme = store.state.theme.copy(
            backgroundColor = color,
            textureType = pattern
        )
        val reason = String.format("0x%08X", color)
        store.dispatch(ApplyPreset(newTheme, origin, false))
    }

    override fun onItemSelected(
        status: ImportStatus?,
        message: String
    ) {
        // The wait and the write happen inside the mutex, so later calls queue behind a waiting
        // one and statuses are applied in lock order.
        scope.launch {
            var shouldComplete = false
            importMutex.withLock {
                val now = System.currentTimeMillis()
                // Example: a status was shown at 1000 ms and the next call arrives at 1500 ms.
                // elapsed is 500, so the call waits 1500 ms. A negative elapsed value, from a
                // clock that moved back, is outside the range and causes no wait.
                val elapsed = if (lastUpdateMillis == 0L) {
                    Long.MAX_VALUE
                } else {
                    now - lastUpdateMillis
                }
                // Keep the previous status visible for at least 2 seconds
                if (importStatus != null && elapsed in 0..1999L) {
                    delay(2000L - elapsed)
                }
                // A null status stores timestamp 0, matching the reset of lastUpdateMillis below.
                val timestamp = if (status != null) System.currentTimeMillis() else 0L
                store.updateState {
                    it.copy(
                        file = it.file.copy(
                            importProgress = ImportProgressState(status, message, timestamp)
                        )
                    )
                }
                lastUpdateMillis = if (status != null) System.currentTimeMillis() else 0L
                importStatus = status
                // The decision is captured inside the lock, but the job is handled after the lock
                // is released.
                shouldComplete = status == ImportStatus.LOADED
            }
            // Only one delayed clear is pending at a time. A null status cancels it without
            // starting a new one. Other statuses leave it running, but completeImport rechecks
            // importStatus before clearing.
            if (shouldComplete) {
                importJob?.cancel()
                importJob = scope.launch { completeImport() }
            } else if (status == null) {
                importJob?.cancel()
            }
        }
    }

    // Clears the progress 2 seconds after loading finished, unless the status changed meanwhile
    private suspend fun completeImport() {
        delay(2000L)
        importMutex.withLock {
            // Checked under the lock, so a status that arrived during the delay keeps the progress
            // visible.
            if (importStatus == ImportStatus.LOADED) {
                store.updateState {
                    it.copy(file = it.file.copy(importProgress = ImportProgressState()))
                }
                importStatus = null
                lastUpdateMillis = 0L
            }
        }
    }

    override fun getRouter(): AutoSaveBusiness {
        return host.boardManager.autoSave
    }

    override fun onInstall() {
        // Does nothing when no activity is available.
        host.activityHolder.getActivity()?.finish()
    }

    override fun onOpen() {
        store.updateState { it.copy(dialog = it.dialog.copy(showOverlayConfirmDialog = true)) }
    }

    override fun onItemUpdated(
        targetFile: FileInfo,
        currentFileName: String
    ) {
        store.updateState {
            it.copy(
                dialog = it.dialog.copy(
                    showUnsavedWarning = true,
                    unsavedWarningTarget = targetFile,
                    unsavedCurrentFileName = currentFileName
                )
            )
        }
    }

    override fun setLoadingVisible(visible: Boolean) {
        store.updateState { it.copy(system = it.system.copy(isLoading = visible)) }
    }

    override fun onItemRenamed(file: FileInfo) {
        // Ignored while a file is loading, so a second open is not dispatched.
        if (store.state.file.isFileLoading) return
        store.dispatch(HomeEvent.FileEvent.OpenFile(file))
    }

    override fun onCancel() {
        // Returns early when there is no activity, the action is not ACTION_VIEW, or the intent
        // has no data URI.
        val intent = host.activityHolder.getActivity()?.intent ?: return
        val lastIntent = intent
        val uri = lastIntent.data
        if (Intent.ACTION_VIEW != intent.action || uri == null) return
        val params = uri.getQueryParameter("params")
    }

    override fun showLoading() {
        store.updateState { it.copy(dialog = it.dialog.copy(isTransitioning = true)) }
    }

    override fun onStateChanged(
        focusMode: String?,
        showLargeModeTip: Boolean,
        showEditDialog: Boolean
    ) {
        // A null focusMode is passed on as an empty string.
        store.updateState(UserProfileUpdate(focusMode ?: "", showLargeModeTip, showEditDialog))
    }

    override fun openDocument() {
        store.updateState(SheetStateReducer())
    }

    override fun onRefresh() {
        store.updateState { it.copy(file = it.file.copy(currentLoadedFile = null)) }
    }

    override fun hideLoading() {
        store.updateState { it.copy(dialog = it.dialog.copy(showClearScreenDialog = true)) }
    }

    override fun setPermissionRequesting(requesting: Boolean) {
        store.updateState { state ->
            var newMode = state.overlay.mode
            val isVisible = newMode.isOverlayVisible
            var newGranted = requesting
            // The mode becomes STANDARD only when requesting is false and the overlay is visible,
            // or when requesting is true and the mode is REQUESTING_PERMISSION. Otherwise the mode
            // is kept. permissionGranted always takes the requesting value.
            if ((requesting || !isVisible) && (!requesting || newMode != OverlayMode.REQUESTING_PERMISSION)) {

            } else {
                newMode = OverlayMode.STANDARD
            }
            state.copy(
                overlay = state.overlay.copy(
                    mode = newMode,
                    permissionGranted = newGranted
                )
            )
        }
    }

    override fun setEditing(editing: Boolean) {
        store.updateState { state ->
            var newMode: OverlayMode
            val currentMode = state.overlay.mode
            // While editing, REQUESTING_PERMISSION, LAUNCHING and FLOATING are kept and every
            // other mode moves to LAUNCHING. Ending editing always returns to STANDARD, and
            // isServiceRunning mirrors editing.
            newMode = if (editing) {
                when (currentMode) {
                    OverlayMode.REQUESTING_PERMISSION -> OverlayMode.REQUESTING_PERMISSION
                    OverlayMode.LAUNCHING, OverlayMode.FLOATING -> {
                        currentMode
                    }

                    else -> OverlayMode.LAUNCHING
                }
            } else {
                OverlayMode.STANDARD
            }
            state.copy(
                overlay = state.overlay.copy(
                    mode = newMode,
                    isServiceRunning = editing
                )
            )
        }
    }

    override fun clearImportStatus() {
        // Only the board texture is reset, to NONE.
        store.updateState { it.copy(board = it.board.copy(textureType = BackgroundPattern.NONE)) }
    }

    override fun setPanelState(
        canUndo: Boolean,
        canRedo: Boolean,
        hasUnsavedData: Boolean
    ) {
        store.updateState {
            it.copy(
                board = it.board.copy(
                    canUndo = canUndo,
                    canRedo = canRedo,
                    hasUnsavedData = hasUnsavedData
                )
            )
        }
    }

    override fun onTitleChanged(permission: String) {
        store.updateState { it.copy(dialog = it.dialog.copy(showPermissionDialog = true)) }
    }

    override fun onListLoaded(dirName: String?, files: List<FileInfo>) {
        store.updateState(UpdateItemsState(dirName, files))
    }

    override fun onDownloadRequested(
        action: ExportOption,
        message: String,
        filePath: String?,
        success: Boolean
    ) {
        when (action) {
            ExportOption.SAVE_TO_GALLERY -> {
                // A blank message falls back to fixed text. The success is also stored in
                // saveError, with success true, and isSharing takes the success argument.
                val msg = if (StringUtils.isBlank(message)) "保存成功" else message
                store.updateState { state ->
                    state.copy(
                        save = state.save.copy(
                            isSaving = false,
                            saveProgress = "",
                            saveError = SaveResult(
                                success = true,
                                message = msg,
                                filePath = filePath,
                                isSharing = success,
                                timestamp = System.currentTimeMillis()
                            )
                        ),
                        system = state.system.copy(successMessage = null)
                    )
                }
            }

            // A share success is shown in successMessage, the panel is closed, and a separate
            // coroutine clears the message two seconds later.
            ExportOption.SYSTEM_SHARE -> {
                store.updateState { state ->
                    state.copy(
                        save = state.save.copy(
                            isSaving = false,
                            saveProgress = ""
                        ), system = state.system.copy(successMessage = message)
                    )
                }
                trackAction(7)
                // The clear is not tied to this message, so it removes whatever successMessage
                // holds when the two seconds pass.
                scope.launch {
                    delay(2000L)
                    store.updateState { it.copy(system = it.system.copy(successMessage = null)) }
                }
            }
        }
    }

    override fun resetProgress() {
        // Only restamps lastUpdated, leaving the page counts unchanged.
        store.updateState { it.copy(page = it.page.copy(lastUpdated = System.currentTimeMillis())) }
    }

    override fun onSelected(message: String) {
        store.updateState { state ->
            val msg = "分享失败: $message"
            state.copy(system = state.system.copy(errorMessage = msg))
        }
    }

    override fun onRetry() {
        store.dispatch(HomeEvent.PanelAction.Dismiss)
    }

    override fun clearScreen() {
        store.dispatch(HomeEvent.ScreenEvent.ClearScreenConfirmed(true))
    }

    override fun autoHide() {
        store.updateState { it.copy(system = it.system.copy(isToolbarVisible = false)) }
    }

    override fun setGridVisible(visible: Boolean) {
        store.updateState { it.copy(boardSettings = it.boardSettings.copy(gridVisible = visible)) }
    }

    override fun closePanel() {
        trackAction(0)
    }

    override fun endPageOperation() {
        store.updateState { it.copy(dialog = it.dialog.copy(isTransitioning = false)) }
    }

    override fun setScaleControlVisible(visible: Boolean) {
        store.updateState { it.copy(system = it.system.copy(isScaleControlPanelVisible = visible)) }
    }

    /**
     * Code 0 toggles the panel, and any other code dispatches ClosePanel with that code, both
     * through the navigator.
     */
    private fun trackAction(i: Int) {
        when (i) {
            0 -> navigator.store.dispatch(HomeEvent.PanelAction2.PanelToggleAction)
            else -> navigator.store.dispatch(HomeEvent.PanelAction2.ClosePanel(i))
        }
    }
}
