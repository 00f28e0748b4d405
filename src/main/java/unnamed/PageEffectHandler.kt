/*
 * Handles page-related EditorActions for a paged doodle board and reports the results to an
 * AggregateListener. check returns true for each PageAction branch it has and false for any other
 * action. After a page change, dispatchPageSwitch sends the page's background color and texture.
 * updateNavigation then sends the 1-based page number, page count and add/previous/next flags.
 * Delete and clear-extra wrap their work in showLoading/endPageOperation, then hand DuplicatePage
 * to the store; the DuplicatePage branch rebuilds and publishes the page records.
 */
package unnamed

import android.text.TextUtils

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodlesdk.bean.BoardInfo

import kotlinx.coroutines.delay

class PageEffectHandler(
    val store: EffectEnvironment,
) : SuspendCondition {
    val state: BusinessContainer = store.business
    val effects: AggregateListener = store.effectSink
    /**
     * Every handled branch returns true even when nothing changed, such as NextPage on the last
     * page, so true means the action was recognised, not that it succeeded.
     */
    override suspend fun check(action: EditorAction): Boolean {
        when (action) {

            is EditorAction.PageAction.NextPage -> {
                val pageController = state.page
                var switched = false
                // Moving forward is allowed only while the index is below count - 1: with 3 pages
                // at index 2, nothing happens and no UI update is sent.
                if (pageController.getCurrentPageIndex() < pageController.getPageCount() - 1) {
                    val appSettings = pageController.doodleManager
                    var str = ""
                    val boardIndex = appSettings.boardIndex
                    val toDoodleData = boardIndex.boards
                    // The target is currentIndex + 1, clamped to the last board. With 4 boards and
                    // currentIndex 3, nextIndex 4 becomes 3.
                    if ( toDoodleData.size != 0) {
                        val nextIndex = boardIndex.currentIndex + 1
                        val prevIndex =
                            if (nextIndex >= boardIndex.size()) boardIndex.size() - 1 else nextIndex
                        str = toDoodleData[prevIndex].boardId
                    }
                    // With no boards, str stays empty and no board is opened, yet switched is
                    // still set below, so the page-switch and navigation updates run anyway.
                    if (!TextUtils.isEmpty(str)) {
                        // With no current board, board "0" is fetched or created and saved while
                        // holding the manager's lock, so the id comparison below has a board to
                        // read.
                        if (appSettings.currentBoard == null) {
                            val currentBoard = synchronized(appSettings) {
                                appSettings.currentBoard = appSettings.getOrCreateBoard("0")

                                appSettings.saveCurrentBoard()

                                appSettings.currentBoard
                            }
                            appSettings.currentBoard = currentBoard
                        }
                        // openBoard runs only when the target id differs from the current board's
                        // id. Next passes 2 here, and previous passes 1.
                        if (str != appSettings.currentBoard!!.boardId) {
                            appSettings.openBoard(2, str)
                        }
                    }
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
                // Moving back is allowed only while the current index is above 0.
                if (pageController.getCurrentPageIndex() > 0) {
                    val appSettings = pageController.doodleManager
                    var str = ""
                    val boardIndex = appSettings.boardIndex
                    val toDoodleData = boardIndex.boards
                    if ( toDoodleData.size != 0) {
                        // The target is currentIndex - 1, floored at 0, so a currentIndex of 0
                        // targets board 0 again.
                        var nextIndex = boardIndex.currentIndex - 1
                        if (nextIndex < 0) {
                            nextIndex = 0
                        }
                        str = toDoodleData[nextIndex].boardId
                    }
                    if (!TextUtils.isEmpty(str)) {
                        if (appSettings.currentBoard == null) {
                            val currentBoard = synchronized(appSettings) {
                                appSettings.currentBoard = appSettings.getOrCreateBoard("0")

                                appSettings.saveCurrentBoard()

                                appSettings.currentBoard
                            }
                            appSettings.currentBoard = currentBoard
                        }
                        if (str != appSettings.currentBoard!!.boardId) {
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
                // Pages are capped at 10: at 10 pages, AddPage does nothing and sends no update.
                // updateNavigation uses the same limit for canAddPage.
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
                // selectBoard's result decides whether the UI is refreshed. GoToPage passes its
                // page field and SwitchToPage its index field to the same call.
                val bool = state.page.selectBoard(action.page)
                if (bool) {
                    dispatchPageSwitch()
                    updateNavigation()
                }
            }

            is EditorAction.PageAction.SwitchToPage -> {
                val bool = state.page.selectBoard(action.index)
                if (bool) {
                    dispatchPageSwitch()
                    updateNavigation()
                }

            }

            is EditorAction.PageAction.DeletePage -> {
                try {
                    // endPageOperation sits in finally, so the loading state is closed when
                    // removal fails, when it throws, or when the delay is cancelled.
                    effects.showLoading()
                    val bool = state.page.removeBoard(action.index)
                    if (bool) {
                        dispatchPageSwitch()
                        updateNavigation()
                        // DuplicatePage is handed to the store; when this handler receives it, it
                        // republishes the page list. The 500 ms delay then holds the loading state
                        // before it ends.
                        store.emitAsync(EditorAction.PageAction.DuplicatePage)
                        delay(500)
                    }
                } finally {
                    effects.endPageOperation()
                }

            }

            is EditorAction.PageAction.MovePage -> {
                try {
                    effects.showLoading()
                    delay(500)
                    // Runs only when at least one board was removed. Navigation is then set
                    // directly to page 1 of 1 with no previous or next, rather than read back from
                    // the page controller.
                    if (state.page.clearExtraBoards() > 0) {
                        dispatchPageSwitch()
                        effects.updateVisibility(
                            current = 1,
                            total = 1,
                            canAddPage = true,
                            hasPrevious = false,
                            hasNext = false
                        )
                        store.emitAsync(EditorAction.PageAction.DuplicatePage)
                    }
                } finally {
                    effects.endPageOperation()
                }

            }

            is EditorAction.PageAction.LastPage -> {
                // LastPage changes no page; it only resends the navigation state.
                updateNavigation()
            }

            is EditorAction.PageAction.DuplicatePage -> {
                val pageRecords = mutableListOf<PageInfo>()
                val pageCount = state.page.getPageCount()
                val currentPageIndex = state.page.getCurrentPageIndex()
                val toDoodleData = mutableListOf<BoardInfo>()
                val pageCount2 = state.page.getPageCount()
                // Null entries from pageManager.at are skipped. getOrNull below keeps the loop
                // safe when fewer boards than pageCount were collected.
                for (i in 0 until pageCount2) {
                    val boardInfo = state.page.pageManager.at(i)
                    if (boardInfo != null) {
                        toDoodleData.add(boardInfo)
                    }
                }
                for (pageIndex in 0 until pageCount) {
                    val boardInfo = toDoodleData.getOrNull(pageIndex)
                    if (boardInfo != null) {
                        // pageNumber is 1-based. isCurrent marks the record whose index equals the
                        // current page index read before the loops.
                        pageRecords.add(
                            PageInfo(
                                index = pageIndex,
                                pageNumber = pageIndex + 1,
                                boardId = boardInfo.boardId,
                                isCurrent = pageIndex == currentPageIndex
                            )
                        )
                    }
                }
                effects.showBoards(ArrayList(pageRecords))
            }

            else -> {
                return false
            }
        }
        return true
    }
    /**
     * Reads the background color and texture type from the drawing business. A texture value with
     * no matching BackgroundPattern falls back to NONE. Any exception is swallowed, so a failed
     * read only skips the menu update.
     */
    fun dispatchPageSwitch() {
        val event = HomeEvent.TriggerStage.PageSwitch
        try {
            val overlayId = state.drawing.getBackgroundColor()
            val furnitureId = state.drawing.getTextureType()
            val boardTexture =
                BackgroundPattern.values().firstOrNull { it.value == furnitureId } ?: BackgroundPattern.NONE
            effects.openItemMenu(
                color = overlayId,
                pattern = boardTexture,
                origin = event
            )
        } catch (_: Exception) {
        }

    }

    /**
     * Example: index 0 of 3 pages gives current 1, total 3, canAddPage true, hasPrevious false,
     * hasNext true.
     */
    fun updateNavigation() {
        effects.updateVisibility(
            current = state.page.getCurrentPageIndex() + 1, // 显示为1基
            total = state.page.getPageCount(),
            canAddPage = state.page.getPageCount() < 10,
            hasPrevious = state.page.getCurrentPageIndex() > 0,
            hasNext = state.page.getCurrentPageIndex() < state.page.getPageCount() - 1
        )
    }

}
