/*
 * Saves the current board as a source file and turns every outcome into a FileOpResult. A failed
 * multi-page check gives VipRequired, a failure reported by the store or a thrown Exception gives
 * IoError, and anything else gives Success with the saved id. The store call runs on the caller's
 * context, and only the cache clearing moves to the main dispatcher.
 */
package unnamed

import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 将当前画板保存为源文件。
 *
 * 流程：
 * 1. 检查画板是否可以保存
 * 2. 导出 SDK JSON，计算画板数量与选中页索引
 * 3. 收集本地文件存在的媒体图层作为图片资源
 * 4. 写入文件后在主线程记录保存的文件 ID 并清空缓存
 */
class SaveSourceFileCoroutine(
    private val boardId: Int,
    private val board: BoardSnapshot,
    private val saveBusiness: SaveBusiness,
    private val title: String?
) {
    suspend operator fun invoke(): FileOpResult {
        try {
            Integer.toHexString(boardId)
            // Saving more than one page needs MULTI_PAGE access; without it nothing is exported or
            // written and VipRequired is returned.
            if (!saveBusiness.isMultiPageAllowed(board.maxItems)) {
                return FileOpResult.FileError.VipRequired()
            }
            val sdkJsonData = saveBusiness.engine.exportJson()
            // The board count comes from the exported JSON: the boards array first, then
            // boardList, otherwise 1. If the JSON does not parse, the page count is used instead,
            // with a minimum of 1, so an empty pages list gives 1.
            val boardCount = try {
                val json = JSONObject(sdkJsonData)
                var boards: JSONArray? = json.optJSONArray("boards")
                if (boards == null) {
                    boards = json.optJSONArray("boardList")
                }
                boards?.length() ?: 1
            } catch (e: Exception) {
                maxOf(1, board.pages.size)
            }
            // indexOfFirst returns -1 when no page is selected, and maxOf turns that into 0.
            val selectedIndex = maxOf(0, board.pages.indexOfFirst { it.isSelected })
            val lastFileId = saveBusiness.fileIdManager.takeId()
            val sources = ArrayList<ImageAsset>()
            for (layer in saveBusiness.engine.mediaLayers()) {
                // A layer's own runtime path wins over the path looked up by its asset id. A layer
                // with neither path, or whose path is not an existing regular file, adds no asset.
                val runtimePath = layer.runtimePath ?: saveBusiness.engine.assetPaths[layer.assetId]
                val file = if (runtimePath != null) File(runtimePath) else null
                val source = if (file != null && file.isFile) {
                    // 没有扩展名时按 jpeg 处理
                    val extension = file.extension.lowercase(Locale.ROOT).ifEmpty { "jpeg" }
                    // For example, photo.PNG gives image/png; width and height are truncated to
                    // Int.
                    ImageAsset(layer.assetId, file, "image/$extension", layer.width.toInt(), layer.height.toInt())
                } else {
                    null
                }
                if (source != null) {
                    sources.add(source)
                }
            }
            val result = saveBusiness.fileStore.saveSourceFile(
                title,
                sdkJsonData,
                boardId,
                boardCount,
                selectedIndex,
                lastFileId,
                sources
            )
            if (result.isFailure) {
                return FileOpResult.FileError.IoError("保存失败: " + (result.exceptionOrNull()?.message ?: "未知错误"))
            }
            // The non-null assertion relies on a non-failed Result holding a saved file.
            val savedFile = result.getOrNull()!!
            Integer.toHexString(boardId)
            // The cache is cleared on the main thread, and Success is returned only after that
            // finishes.
            withContext(Dispatchers.Main) {
                ClearCacheCoroutine(savedFile, saveBusiness)()
            }
            return FileOpResult.Success(savedFile.id)
        } catch (e: Exception) {
            return FileOpResult.FileError.IoError("保存异常: " + (e.message ?: "未知错误"))
        }
    }
}
