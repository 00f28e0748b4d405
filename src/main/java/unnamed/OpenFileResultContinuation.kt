/*
 * Reads a file's board JSON from the repository by its id; OpenFileContinuation runs it on the IO
 * dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.Result

class OpenFileResultContinuation(
    val fileRef: FileInfo,
    val repository: FileRepository,
) : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        return repository.readBoardJson(fileRef.id)
    }
}
