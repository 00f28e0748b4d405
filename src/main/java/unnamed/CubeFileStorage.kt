package unnamed

import android.content.Context
import com.tool.doodle.data.database.dao.CubeStageDao
import com.tool.doodle.data.database.entity.CubeStageEntity
import java.io.File
import java.util.UUID

/**
 * Stores file payloads under filesDir/cube_files by relative path. A write is staged first (temp
 * file plus a cube_stage row), then committed (promoted to its target, the old file backed up),
 * then finished (row removed) or rolled back.
 */
class CubeFileStorage(context: Context, val cubeStageDao: CubeStageDao?) {

    private val rootDir = File(context.filesDir, "cube_files")
    private val stageDir = File(rootDir, ".staging")

    /** Replaced and deleted files are kept here. */
    val backupDirectory = lazy { File(context.filesDir, "cube_files_trash") }

    /** Leftover stage rows of an interrupted write are finalized once, before the first use. */
    @Volatile private var initialized = false

    suspend fun ensureInitialized() {
        if (initialized) return
        ensureDirectory(rootDir)
        cubeStageDao?.getAll()?.forEach { row ->
            cubeStageDao.finalizeStage(FinalizeResult(FinalizeResult.Entry(row.id, row.relativePath, row.tempPath)))
        }
        initialized = true
    }

    /** The storage key of a name: one hashed path segment. */
    fun hashKey(name: String): String = Sha256Hex.sha256Hex(name).take(32) + ".cube"

    fun resolveTargetFile(relativePath: String): File {
        require(FileUtils.isSafeRelativePath(relativePath)) { "Unsafe storage path: $relativePath" }
        val target = File(rootDir, relativePath)
        require(target.canonicalFile.toPath().startsWith(rootDir.canonicalFile.toPath())) { "Storage path escapes root" }
        return target
    }

    suspend fun stage(relativePath: String, bytes: ByteArray): StageHandle {
        val dao = cubeStageDao ?: error("CubeStageDao not attached")
        ensureInitialized()
        resolveTargetFile(relativePath)
        ensureDirectory(stageDir)
        val temp = File.createTempFile("stage_", ".tmp", stageDir)
        temp.writeBytes(bytes)
        val entity = CubeStageEntity(
            id = UUID.randomUUID().toString(),
            relativePath = relativePath,
            tempPath = temp.absolutePath,
            backupPath = null,
            state = CubeRow.STAGE_FILE_WRITTEN.key,
            updatedAt = System.currentTimeMillis()
        )
        try {
            dao.insert(entity)
        } catch (e: Exception) {
            temp.delete()
            throw e
        }
        return StageHandle(entity)
    }

    fun deleteFile(file: File) {
        if (file.exists() && !file.delete()) throw java.io.IOException("Failed to delete ${file.absolutePath}")
    }

    /** Undoes a promotion: the new target goes, the backup (if any) returns, the temp file goes. */
    fun removeStageFiles(record: StageHandle) {
        val entity = record.entity
        val target = entity.targetPath?.let { File(it) } ?: resolveTargetFile(entity.relativePath)
        if (entity.state == CubeRow.STAGE_ACKNOWLEDGED.key) deleteFile(target)
        entity.backupPath?.let { backup -> File(backup).renameTo(target) }
        deleteFile(record.file())
    }

    inner class StageHandle(var entity: CubeStageEntity) {
        val record: StageHandle get() = this

        fun state(): String = entity.state
        fun file(): File = File(entity.tempPath)
        fun stageId(): String = entity.id
        fun relativePath(): String = entity.relativePath

        suspend fun committed(): StageHandle = commitStagedFile(this)

        suspend fun finish() = cubeStageDao.finalizeStage(FinalizeResult(FinalizeResult.Entry(entity.id, entity.relativePath, entity.tempPath)))

        suspend fun rollback(reason: String?) = StageRollbackContinuation.run(this@CubeFileStorage, this, reason)
    }

    interface FileTransferListener {
        fun onComplete()
        fun onFinished()
    }

    companion object {
        fun ensureDirectory(dir: File) {
            if (!dir.isDirectory && !dir.mkdirs()) throw java.io.IOException("Failed to create ${dir.absolutePath}")
        }
    }
}

/** Stage states as stored in cube_stage.state. */
enum class CubeRow(val key: String) {
    STAGE_FILE_WRITTEN("written"),
    STAGE_STAGED("staged"),
    STAGE_ACKNOWLEDGED("prepared")
}

/** What finalizeStage removes: the stage row and its temp file. */
class FinalizeResult(val entry: Entry) {
    class Entry(val stageId: String, val relativePath: String, val tempFilePath: String?)
}
