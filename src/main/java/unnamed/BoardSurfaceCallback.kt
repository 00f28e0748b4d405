package unnamed

import android.view.SurfaceHolder
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

/**
 * 画布 Surface 状态监听：Surface 重新创建时把触摸回调重新交给画板视图
 */
class BoardSurfaceCallback(
    private val touchCallback: TouchCallback,
    private val view: BoardSurfaceView
) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        view.setActivityCallback(touchCallback)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
