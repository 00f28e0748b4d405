/*
 * Sets up a BoardController with an eraser-path tool for the annotation overlay service and
 * schedules redraws of a board surface. startEraserMode sets the brush size and the tool, creates
 * the board and refreshes undo/redo state through the callbacks, swallowing any failure. release
 * clears media layers and resets the three mutable fields, even if cleanup throws. scheduleRedraw
 * does nothing until boardSurface has been set.
 */
package unnamed

import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

/**
 * 覆盖层画笔控制器
 */
class OverlayEraserController(
    val service: AnnotationOverlayService,
    @JvmField val callbacks: OverlayStateManager
) {
    var drawingSession: BoardController? = null
    var boardSurface: BoardSurfaceView? = null
    var eraserPending = false

    fun startEraserMode() {
        // If the controller can't be obtained, the method returns without changing any field.
        val repo = try {
            BoardController.getInstance()
        } catch (e: Exception) {
            return
        }
        drawingSession = repo
        val context = service
        try {
            repo?.init(context, 2)
            val stroke = drawingSession?.settings
            stroke?.apply { mode = 0 }
            // The width is 40 scaled by screen density: at density 2.0 it is 80 pixels, so the
            // eraser size becomes 160.
            val width = context.resources.displayMetrics.density * 40.0f
            stroke?.setBrushSize(width)
            val registry = drawingSession?.let {
                it.initTools()
                it.toolRegistry
            }
            registry?.ensureTool("eraser-path")
            val item = registry?.getTool("eraser-path") ?: ItemState("eraser-path")
            // 橡皮擦尺寸为画笔宽度的两倍，至少为 1
            val size = maxOf(1, (2 * width).toInt())
            item.flags = size
            item.priority = size
            registry?.addTool(item)
            drawingSession?.createBoard()
            drawingSession?.apply { settings.setToolType(ToolType.PATH); currentBoard?.refreshSurface() }
            callbacks.refreshUndoRedoState()
        } catch (e: Exception) {
        }
    }

    fun scheduleRedraw(reason: String, forceDraw: Boolean) {
        val surface = boardSurface ?: return
        // 强制重绘已在等待中时不再重复提交
        if (forceDraw && eraserPending) return
        // The flag is cleared only inside the posted block, so a second forced redraw is dropped
        // until the first one has run.
        if (forceDraw) eraserPending = true
        surface.post {
            surface.render(null)
            surface.invalidate()
            if (forceDraw) eraserPending = false
        }
    }

    fun release() {
        try {
            drawingSession?.clearMediaLayers()
            drawingSession?.let { session ->
                session.workerHandler.post { session.currentBoard?.activeLayer = null }
            }
        } catch (e: Exception) {
        } finally {
            drawingSession = null
            boardSurface = null
            eraserPending = false
        }
    }
}
