/*
 * Suspending task that waits 500 ms, then asks openFileState's file repository to open the
 * document whose id comes from request.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class OpenFileSuspendLambda(
    private val openFileState: FileEffectHandlerState,
    private val request: FileInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        openFileState.repos.fileRepository.openDocument(request.id)
    }
}
