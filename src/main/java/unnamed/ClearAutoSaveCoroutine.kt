/*
 * Deletes the latest auto-save file while holding saveMutex, so it cannot run alongside other
 * saves that lock it. It reports the result as a Boolean.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

/**
 * 清除自动保存文件
 */
suspend fun AutoSaveBusiness.clearAutoSave(): Boolean {
    return saveMutex.withLock {
        try {
            val file = latestSaveFile
            val path = file.absolutePath

            val deleted = if (file.exists()) {
                val sizeBefore = file.length() / 1024
                // 仅当删除成功且文件确实不存在时视为成功
                file.delete() && !file.exists()
            } else {
                true // 文件不存在，视为删除成功
            }

            deleted
        } catch (e: Exception) {
            // Any exception, such as a denied delete, reports failure.
            false
        }
    }
}
