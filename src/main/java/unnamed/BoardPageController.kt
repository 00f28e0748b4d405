/*
 * Manages the pages of the drawing board through the BoardIndex held by BoardController's
 * singleton: selecting, removing and trimming pages. Page order and the current index live in that
 * index, while board data lives in the controller's boards map keyed by board id. Removal edits
 * the index first, loads the new current board, and then releases and drops the removed board's
 * data. clearExtraBoards is built from removeBoard and selectBoard.
 */
package unnamed

class BoardPageController {
    val doodleManager = BoardController.getInstance()

    fun getPageCount(): Int = pageManager.size()

    fun getCurrentPageIndex(): Int = pageManager.currentIndex

    fun selectBoard(index: Int): Boolean {
        val count = getPageCount()
        if (index < 0 || index >= count) {
            return false
        }
        if (getCurrentPageIndex() == index) {
            return true
        }
        // A missing page or an empty boardId fails the selection instead of loading anything.
        val targetBoardId = pageManager.at(index)?.boardId?.takeIf { it.isNotEmpty() }
            ?: return false
        return try {
            doodleManager.loadBoard(-1, targetBoardId)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun removeBoard(index: Int): Boolean {
        // The last remaining page can never be removed.
        if (getPageCount() <= 1) {
            return false
        }
        if (index < 0 || index >= getPageCount()) {
            return false
        }

        val pageMgr = pageManager

        // 记录被删除的页信息
        val boardToRemove = if (index >= pageMgr.boards.size) {
            null
        } else {
            pageMgr.boards[index]
        } ?: return false

        // 从pageManager中删除指定板的信息
        val removedBoardId = boardToRemove.boardId
        val previousCount = pageMgr.size()
        pageMgr.boards.removeAt(index)
        val currentIndex = pageMgr.currentIndex
        // Example: with 3 pages and current 2, removing 2 moves current to 1, and removing 0
        // shifts current to 1. If a middle current page is removed, current stays put and now
        // points at the page that slid into its place.
        when {
            index == currentIndex -> {
                if (index == previousCount - 1) {
                    pageMgr.currentIndex = pageMgr.size() - 1
                }
            }
            index < currentIndex -> pageMgr.currentIndex = currentIndex - 1
        }

        // 从doodleManager中删除对应板的数据
        val currentBoard = pageManager.at(pageManager.currentIndex)
        // The new current board is loaded before the removed board is released. The release
        // happens only if a current page exists.
        currentBoard?.let { newCurrent ->
            doodleManager.loadBoard(-1, newCurrent.boardId)
            doodleManager.boards[removedBoardId]?.release()
            doodleManager.boards.remove(removedBoardId)
        }
        return true
    }

    fun clearExtraBoards(): Int {
        val count = getPageCount()
        if (count <= 1) {
            return 0
        }

        var removed = 0
        // Walks from the last page down to index 1, so each removal leaves the lower indices
        // unchanged; page 0 is always kept.
        for (i in count - 1 downTo 1) {
            try {
                if (removeBoard(i)) {
                    removed += 1
                }
            } catch (_: Exception) {
            }
        }

        getPageCount()
        if (getCurrentPageIndex() != 0) {
            try {
                selectBoard(0)
            } catch (_: Exception) {
            }
        }

        return removed
    }

    val pageManager: BoardIndex
        get() = doodleManager.boardIndex


}
