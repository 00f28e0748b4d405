/*
 * Returns the file name of the record for the stored file id, or null when no id is stored, the
 * lookup fails or anything throws.
 */
package unnamed

internal suspend fun FileRepository.getCurrentLoadedFileName(): String? {
    return try {
        val fileId = fileIdStore.takeId() ?: return null
        val result = shareRecordRepository.getRecordById(fileId.toString())
        result.fold(
            onSuccess = { it?.fileName },
            onFailure = { null }
        )
    } catch (e: Exception) {
        null
    }
}
