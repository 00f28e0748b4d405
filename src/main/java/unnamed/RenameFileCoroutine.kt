/*
 * Passes the file's id and new name to the share-record repository's updateRecord, logs the
 * outcome, and returns whether it succeeded. Both a failed Result and a thrown Exception give
 * false.
 */
package unnamed

import android.util.Log

class RenameFileCoroutine(
    private val businessHolder: FileRepository,
    private val fileItem: FileInfo,
    private val newName: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val result = businessHolder.shareRecordRepository.updateRecord(fileItem.id, newName)
            val success = result.isSuccess
            if (success) {
                Log.d("FileOperations", "文件重命名成功: ${fileItem.id}")
            } else {
                Log.e("FileOperations", "重命名失败: ${fileItem.id}, ${result.exceptionOrNull()}")
            }
            success
        } catch (e: Exception) {
            Log.e("FileOperations", "重命名异常", e)
            false
        }
    }
}
