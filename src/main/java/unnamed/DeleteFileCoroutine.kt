/*
 * Reports whether the share record repository finds the path available; a failed result and a
 * thrown exception both yield false.
 */
package unnamed

class DeleteFileCoroutine(
    private val repository: FileRepository,
    private val path: String
) {

    suspend fun deleteFile(): Boolean {
        return try {
            repository.shareRecordRepository.isAvailable(path).getOrElse { false }
        } catch (e: Exception) {
            false
        }
    }
}
