package unnamed

import java.util.ArrayList

interface BoardListCallback {

    fun showBoards(boards: ArrayList<PageInfo>)

    fun showLoading()

    fun hideLoading()

    fun updateVisibility(visibility: Int, isBigVisibility: Int, showVip: Boolean, isShowVip: Boolean, isClose: Boolean)
}
