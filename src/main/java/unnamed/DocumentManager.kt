package unnamed

import com.tool.doodlesdk.bean.MediaLayer
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The document on the board: opens a board JSON into the board, exports it back, and keeps the
 * image files of its media layers (asset id -> path) that the open file's archive brought.
 */
class DocumentManager private constructor() {

    /** Image files of the open document's media layers, by asset id. */
    val assetPaths = ConcurrentHashMap<String, String>()

    /** Temporary files made for the open document; dropped once it has been saved. */
    val cachedFiles: MutableSet<File> = ConcurrentHashMap.newKeySet()

    /** Replaces the board with the document and binds each media layer to its image file. */
    fun openDocument(json: String) {
        val board = BoardController.getInstance()
        board.importData(json)
        synchronized(board.boards) {
            for (state in board.boards.values) {
                for (layer in state?.getMediaLayers().orEmpty().filterIsInstance<MediaLayer>()) {
                    assetPaths[layer.assetId]?.let { state.bindImageAsset(layer.assetId, it) }
                }
            }
        }
    }

    fun exportJson(): String = BoardController.getInstance().exportData()

    fun mediaLayers(): List<MediaLayer> = BoardController.getInstance().getAllMediaLayers()

    companion object {
        private val instance = DocumentManager()

        @JvmStatic
        fun getInstance(): DocumentManager = instance
    }
}
