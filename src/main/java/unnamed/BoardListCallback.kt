/*
 * Receives loaded boards, loading start and stop signals, and the page position that decides which
 * navigation controls apply.
 */
package unnamed

import java.util.ArrayList

interface BoardListCallback {

    fun showBoards(boards: ArrayList<PageInfo>)

    fun showLoading()

    fun hideLoading()

    fun updateVisibility(current: Int, total: Int, canAddPage: Boolean, hasPrevious: Boolean, hasNext: Boolean)
}
