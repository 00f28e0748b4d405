/*
 * Updates the entity through the repository's DAO, then calls onComplete, which is skipped if the
 * update throws.
 */
package unnamed

import com.tool.doodle.data.database.entity.FileEntity

class InsertFileContinuation2(
    private val repo: DatabaseFileRepository,
    private val fileEntity: FileEntity,
    private val listener: CubeFileStorage.FileTransferListener
) {
    suspend operator fun invoke() {
        repo.fileDao.update(fileEntity)
        listener.onComplete()
    }
}
