/*
 * After a save, stores the saved file's id with the id manager and then empties the engine's
 * cached files.
 */
package unnamed

/**
 * 记录保存后的文件 ID 并清空缓存。
 */
class ClearCacheCoroutine(
    private val file: FileInfo,
    private val saveBusiness: SaveBusiness
) {
    suspend operator fun invoke() {
        // An id that is not a decimal Long becomes null, and that null is what gets stored.
        val fileId = file.id.toLongOrNull()
        saveBusiness.fileIdManager.setId(fileId)
        saveBusiness.engine.cachedFiles.clear()
    }
}
