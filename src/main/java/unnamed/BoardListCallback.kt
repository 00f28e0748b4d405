package unnamed

import java.util.ArrayList

interface BoardListCallback {

    /**
     * The elements are typed ArrayList<*>, so implementers must cast them.
     */
    fun showBoards(boards: ArrayList<*>)

    fun showLoading()

    fun hideLoading()

    fun updateVisibility(visibility: Int, isBigVisibility: Int, showVip: Boolean, isShowVip: Boolean, isClose: Boolean)
}
