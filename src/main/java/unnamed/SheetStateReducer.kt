package unnamed

/**
 * 打开分享面板
 */
class SheetStateReducer : (DoodleState) -> DoodleState {
    override fun invoke(currentState: DoodleState): DoodleState =
        currentState.copy(share = currentState.share.copy(isSheetVisible = true))
}
