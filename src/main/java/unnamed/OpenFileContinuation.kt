/*
 * Opens a stored board file. The board string is read on the IO dispatcher through
 * OpenFileResultContinuation, and that string is then opened as a document. The file is imported
 * before the open, and the parsed id is marked as opened after it. The result is true only when
 * every step succeeds; a failed read or any thrown exception gives false.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.Result

class OpenFileContinuation(
    val fileRef: FileInfo,
    val repository: FileRepository,
) : suspend (CoroutineScope) -> Boolean {
    var fileSize: Long? = null
    var filePath: String? = null

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // Stores the id parsed as a Long, or null when the id is not numeric; markOpened
            // receives this value.
            this.fileSize = fileRef.id.toLongOrNull()
            val value: Result<String> = withContext(
                Dispatchers.IO,
                OpenFileResultContinuation(
                    fileRef = fileRef,
                    repository = repository,
                ),
            )
            if (value.isFailure) {
                value.exceptionOrNull()
                return false
            }
            val target = value.getOrNull()!!
            filePath = target
            repository.importFile(fileRef.id)
            DocumentManager.getInstance().openDocument(target)
            repository.markOpened(fileSize)
            true
        } catch (e: Exception) {
            false
        }
    }
}
