/*
 * Handles the share and gallery events for the export flow, turning each into a new DoodleState
 * plus a list of effects for the caller to run. Picking a share platform moves the save sub-state
 * into a saving phase and queues an ExecuteImageOperation for that platform. Toggling the
 * background flag only changes share state. Dismissing the gallery result queues a board reset.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ExportStateReducer : StateReducer {
    /**
     * A null result means this reducer does not handle the event; every share and gallery subtype
     * produces a ReducerResult.
     */
    override fun reduce(state: DoodleState, action: HomeEvent): ReducerResult? {
        return when (action) {
            is HomeEvent.ShareEvent -> {
                // This snapshot is taken before any update. The saveWithBackground flag read from
                // it below matches the new share state, because the copy leaves that flag
                // unchanged.
                val share = state.share

                when (action) {
                    is HomeEvent.ShareEvent.SelectSharePlatform -> {
                        // This when must cover every platform, so a new ExportOption value needs
                        // a record here.
                        val record = when (action.platform) {
                            ExportOption.SYSTEM_SHARE -> ExportOption.SYSTEM_SHARE
                            ExportOption.SAVE_TO_GALLERY -> ExportOption.SAVE_TO_GALLERY
                        }
                        // The picker sheet closes as soon as a platform is chosen.
                        val shareState = share.copy(
                            selectedPlatform = action.platform,
                            isSheetVisible = false
                        )
                        val save = state.save
                        // The progress text and the queued operation read the same record and
                        // flag, so the UI text matches the work started. For example,
                        // SAVE_TO_GALLERY with saveWithBackground false shows the signature-saving
                        // message and passes false to the operation.
                        ReducerResult(
                            state = state.copy(
                                share = shareState,
                                save = save.copy(
                                    isSaving = true,
                                    saveError = null,
                                    saveProgress = when (record) {
                                        ExportOption.SYSTEM_SHARE -> "正在准备分享..."
                                        ExportOption.SAVE_TO_GALLERY ->
                                            if (share.saveWithBackground) "正在保存图片..." else "正在保存签名..."
                                    }
                                )
                            ),
                            effects = listOf(
                                EditorAction.ImageAction.ExecuteImageOperation(
                                    record,
                                    share.saveWithBackground
                                )
                            )
                        )
                    }

                    is HomeEvent.ShareEvent.ToggleSaveBackground ->
                        ReducerResult(
                            state = state.copy(
                                share = share.copy(saveWithBackground = action.withBackground)
                            ),
                            effects = emptyList()
                        )
                }

            }

            is HomeEvent.GalleryEvent -> {
                // This inner when is needed because the outer branch only narrows the action to
                // the GalleryEvent family.
                when (action) {
                    is HomeEvent.GalleryEvent.GalleryDismissed -> {
                        // Closing the result sheet clears its result and queues a board reset.
                        ReducerResult(
                            state = state.copy(save = state.save.copy(saveError = null)),
                            effects = listOf(EditorAction.ResetAction.ResetBoard)
                        )
                    }
                }
            }

            else -> null
        }
    }
}
