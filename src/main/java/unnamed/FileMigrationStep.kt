/*
 * Records a migrated file as one suspend step: it stores a copy of the entity with the new data
 * path and size through the tool's fileDao, and only after that update returns does it notify the
 * transfer listener.
 */
package unnamed

import com.tool.doodle.data.database.entity.FileEntity

internal class FileMigrationStep(private val entity: FileEntity,
                                  private val fileSize: Long,
                                  private val newPath: String,
                                  private val migrationTool: FileMigrationTool,
                                  private val completion: CubeFileStorage.FileTransferListener,
) : suspend () -> Unit {

    override suspend fun invoke() {
        migrationTool.fileDao.update(entity.copy(dataPath = newPath, fileSize = fileSize))
        completion.onFinished()
    }

}
