package unnamed

import android.text.TextUtils

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodlesdk.bean.BoardInfo

import kotlinx.coroutines.delay

/**
 * Handles page actions: check returns true when it consumes an action and false so other
 * conditions can take it.
 */
class PageEffectHandler(
    val store: EffectEnvironment,
) : SuspendCondition {
    val state: BusinessContainer = store.business
    val effects: AggregateListener = store.statePersistence
    /**
     * Returns true for every page action it recognises, even when nothing changed, such as
     * NextPage on the last page.
     */
    override suspend fun check(action: EditorAction): Boolean {
        when (action) {

            is EditorAction.PageAction.NextPage -> {
                val pageController = state.page
                var switched = false
                if (pageController.getCurrentPageIndex() < pageController.getPageCount() - 1) {
                    val appSettings = pageController.doodleManager
                    var str = ""
                    val boardIndex = appSettings.getBoardIndex()
                    val toDoodleData = boardIndex.getBoards()
                    if ( toDoodleData.size != 0) {
                        val nextIndex = boardIndex.getCurrentIndex() + 1
                        // Clamps to the last page: with 5 pages and current index 4, nextIndex 5
                        // becomes 4.
                        val prevIndex =
                            if (nextIndex >= boardIndex.getPageCount()) boardIndex.getPageCount() - 1 else nextIndex
                        str = toDoodleData[prevIndex].boardId
                    }
                    if (!TextUtils.isEmpty(str)) {
                        if (appSettings.getCurrentBoard() == null) {
                            // With no current board, board "0" is created, saved and read back
                            // under one lock, so the !! below has a board.
                            val currentBoard = synchronized(appSettings) {
                                appSettings.setCurrentBoard(appSettings.createBoard("0"))

                                appSettings.saveCurrentBoard()

                                appSettings.getCurrentBoard()
                            }
                            appSettings.setCurrentBoard(currentBoard)
                        }
                        if (str != appSettings.getCurrentBoard()!!.getBoardId()) {
                            // Reopens only when the target differs from the current board.
                            appSettings.openBoard(2, str)
                        }
                    }
                    // Set whenever the index check passed, even if no board id was found, so
                    // navigation is still refreshed.
                    switched = true
                }
                if (switched) {
                    dispatchPageSwitch()
                    updateNavigation()
                }
            }

            is EditorAction.PageAction.PreviousPage -> {
                val pageController = state.page
                var switched = false
                if (pageController.getCurrentPageIndex() > 0) {
                    val appSettings = pageController.doodleManager
                    var str = ""
                    val boardIndex = appSettings.getBoardIndex()
                    val toDoodleData = boardIndex.getBoards()
                    if ( toDoodleData.size != 0) {
                        var nextIndex = boardIndex.getCurrentIndex() - 1
                        if (nextIndex < 0) {
                            // Clamps at the first page: index 0 gives -1, which becomes 0.
                            nextIndex = 0
                        }
                        str = toDoodleData[nextIndex].boardId
                    }
                    if (!TextUtils.isEmpty(str)) {
                        if (appSettings.getCurrentBoard() == null) {
                            val currentBoard = synchronized(appSettings) {
                                appSettings.setCurrentBoard(appSettings.createBoard("0"))

                                appSettings.saveCurrentBoard()

                                appSettings.getCurrentBoard()
                            }
                            appSettings.setCurrentBoard(currentBoard)
                        }
                        if (str != appSettings.getCurrentBoard()!!.getBoardId()) {
                            appSettings.openBoard(1, str)
                        }
                    }
                    switched = true
                }
                if (switched) {
                    dispatchPageSwitch()
                    updateNavigation()
                }
            }

            is EditorAction.PageAction.AddPage -> {
                val pageController = state.page
                var added = false
                // Ten pages is the cap, matching canAddPage in updateNavigation.
                if (pageController.getPageCount() < 10) {
                    val appSettings = pageController.doodleManager
                    appSettings.createBoard()
                    added = true
                }
                if (added) {
                    dispatchPageSwitch()
                    updateNavigation()
                }
            }

            is EditorAction.PageAction.GoToPage -> {
                val bool = state.page.selectBoard(action.index)
                if (bool) {
                    dispatchPageSwitch()
                    updateNavigation()
                }
            }

            is EditorAction.PageAction.SwitchToPage -> {
                // SwitchToPage always selects index 0.
                val bool = state.page.selectBoard(0)
                if (bool) {
                    dispatchPageSwitch()
                    updateNavigation()
                }

            }

            is EditorAction.PageAction.DeletePage -> {
                // begin and end bracket the removal in try/finally, so endPageOperation runs even
                // if removal throws or the delay is cancelled.
                try {
                    effects.beginPageOperation()
                    val bool = state.page.removeBoard(action.index)
                    if (bool) {
                        dispatchPageSwitch()
                        updateNavigation()
                        // Rebuilds the page list after removal; the operation stays open 500 ms
                        // after the emit.
                        store.emitAsync(EditorAction.PageAction.DuplicatePage)
                        delay(500)
                    }
                } finally {
                    effects.endPageOperation()
                }

            }

            is EditorAction.PageAction.MovePage -> {
                try {
                    effects.beginPageOperation()
                    delay(500)
                    // Navigation is forced to a single page only when at least one board was
                    // removed.
                    if (state.page.clearExtraBoards() > 0) {
                        dispatchPageSwitch()
                        effects.updatePageNavigation(
                            currentPage = 1,
                            totalPages = 1,
                            canAddPage = true,
                            canGoPrev = false,
                            canGoNext = false
                        )
                        store.emitAsync(EditorAction.PageAction.DuplicatePage)
                    }
                } finally {
                    effects.endPageOperation()
                }

            }

            is EditorAction.PageAction.LastPage -> {
                updateNavigation()
            }

            is EditorAction.PageAction.DuplicatePage -> {
                val pageRecords = mutableListOf<PageInfo>()
                val pageCount = state.page.getPageCount()
                val currentPageIndex = state.page.getCurrentPageIndex()
                val toDoodleData = mutableListOf<BoardInfo>()
                val pageCount2 = state.page.getPageCount()
                for (i in 0 until pageCount2) {
                    val boardInfo = state.page.getPageManager().getBoardAt(i)
                    if (boardInfo != null) {
                        toDoodleData.add(boardInfo)
                    }
                }
                for (pageIndex in 0 until pageCount) {
                    val boardInfo = CollectionsUtils.getOrNull(pageIndex, toDoodleData)
                    // Pages whose board lookup returns null are left out; pageNumber is 1-based.
                    if (boardInfo != null) {
                        pageRecords.add(
                            PageInfo(
                                pageIndex = pageIndex,
                                pageNumber = pageIndex + 1,
                                boardId = boardInfo.boardId,
                                isActive = pageIndex == currentPageIndex
                            )
                        )
                    }
                }
                effects.updatePages( pageRecords)
            }

            else -> {
                return false
            }
        }
        return true
    }
    /**
     * Any failure while reading navigation is swallowed, so the page action still completes; an
     * unknown texture id maps to NONE.
     */
    fun dispatchPageSwitch() {
        val event = HomeEvent.TriggerStage.PageSwitch
        try {
            val overlayId = state.navigation.getOverlayId()
            val furnitureId = state.navigation.getTextureId()
            val boardTexture =
                BoardTexture.values().firstOrNull { it.value == furnitureId } ?: BoardTexture.NONE
            effects.onPageSwitch(
                overlayId = overlayId,
                furnitureId = boardTexture,
                event = event
            )
        } catch (_: Exception) {
        }

    }

    /**
     * Example: index 0 of 3 pages gives currentPage 1, canGoPrev false, canGoNext true.
     */
    fun updateNavigation() {
        effects.updatePageNavigation(
            currentPage = state.page.getCurrentPageIndex() + 1, // 显示为1基
            totalPages = state.page.getPageCount(),
            canAddPage = state.page.getPageCount() < 10,
            canGoPrev = state.page.getCurrentPageIndex() > 0,
            canGoNext = state.page.getCurrentPageIndex() < state.page.getPageCount() - 1
        )
    }

}
