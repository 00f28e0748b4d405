/*
 * Deletes the files in cacheDir/cctool/thumbnails and then in filesDir/cctool/doodleImage, removes
 * both directories, and returns how many files were deleted.
 */
package unnamed

import android.util.Log
import java.io.File

/**
 * 清理旧的缩略图缓存
 * 
 * 删除旧版本生成的缩略图文件（cache/cctool/thumbnails 和 filesDir/cctool/doodleImage）
 */
fun FileMigrationTool.clearOldThumbnailCache(): Int {
    return try {
        var deletedCount = 0

        // 1. 删除旧的缩略图缓存目录（在内部存储中）
        val oldThumbnailDir = File(context.cacheDir, "cctool/thumbnails")

        if (oldThumbnailDir.exists() && oldThumbnailDir.isDirectory) {
            // Only direct children are removed, and a non-empty subdirectory fails to delete and
            // isn't counted.
            oldThumbnailDir.listFiles()?.forEach { file ->
                if (file.delete()) {
                    deletedCount++
                }
            }
            // The result is ignored, so the directory stays if any child remains.
            oldThumbnailDir.delete()
        }
        val thumbnailDir = File(context.filesDir, "cctool/doodleImage")

        if (thumbnailDir.exists() && thumbnailDir.isDirectory) {
            thumbnailDir.listFiles()?.forEach { file ->
                if (file.delete()) {
                    deletedCount++
                }
            }
            thumbnailDir.delete()
        }

        Log.d("FileMigrationTool", "Thumbnail cache cleanup completed: deleted $deletedCount files")
        deletedCount
    } catch (e: Exception) {
        Log.e("FileMigrationTool", "Failed to clear thumbnail cache", e)
        // Any exception returns 0, even after some files were deleted.
        0
    }
}
