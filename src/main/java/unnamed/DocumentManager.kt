package unnamed

import com.tool.doodlesdk.bean.BoardInfo
import com.tool.doodlesdk.bean.DoodleData
import com.tool.doodlesdk.bean.MediaLayer
import java.util.concurrent.ConcurrentHashMap

/**
 * The document on the board: opens a board JSON into the board, exports it back, and keeps the
 * image files of its media layers (asset id -> path) that the open file's archive brought.
 */
class DocumentManager private constructor() {

    /** Image files of the open document's media layers, by asset id. */
    val assetPaths = ConcurrentHashMap<String, String>()

    /** The board's unsaved-change marks (board id -> changed); a save or an open clears them. */
    val cachedFiles: MutableMap<String, Boolean> get() = BoardController.getInstance().flags

    /** Replaces the board with the document and binds each media layer to its image file. */
    fun openDocument(json: String) {
        val board = BoardController.getInstance()
        board.importData(json)
        cachedFiles.clear()
        synchronized(board.boards) {
            for (state in board.boards.values) {
                for (layer in state?.getMediaLayers().orEmpty().filterIsInstance<MediaLayer>()) {
                    assetPaths[layer.assetId]?.let { state.bindImageAsset(layer.assetId, it) }
                }
            }
        }
    }

    /** Replaces the document with one blank page: a new board after save-and-reset or after deleting the open file. */
    fun clearAll() {
        val blank = DoodleData().apply {
            boardId = "0"
            formatVersion = DoodleData.CURRENT_FORMAT_VERSION
            boardList = listOf(BoardInfo("0"))
        }
        assetPaths.clear()
        BoardController.getInstance().importData(BoardController.gson().toJson(blank))
        cachedFiles.clear()
    }

    fun exportJson(): String = BoardController.getInstance().exportData()

    fun mediaLayers(): List<MediaLayer> = BoardController.getInstance().getAllMediaLayers()

    companion object {
        private val instance = DocumentManager()

        @JvmStatic
        fun getInstance(): DocumentManager = instance
    }
}
