package unnamed

import android.content.Context
import com.tool.doodle.data.database.DoodleDatabase
import kotlinx.coroutines.sync.Mutex

/**
 * Moves boards kept inline in doodle_files.drawing_data (rows from before data_path) into file
 * storage, and clears the thumbnail caches of older versions. Run through FileMigrationContinuation.
 */
class FileMigrationTool(context: Context) {
    val context: Context = context.applicationContext
    private val database = DoodleDatabase.getInstance(this.context)
    val fileDao = database.fileDao()
    private val storage = CubeFileStorage(this.context, database.cubeStageDao())

    suspend fun runMigration(): MigrationResult {
        storage.ensureInitialized()
        val rows = fileDao.getAllFiles()
        var migrated = 0
        var skipped = 0
        val errors = ArrayList<String>()
        for (entity in rows) {
            if (entity.dataPath.isNotBlank() || entity.drawingData.isEmpty()) {
                skipped++
                continue
            }
            val bytes = entity.drawingData.toByteArray(Charsets.UTF_8)
            val key = storage.hashKey("${entity.fileName.ifBlank { "file" }}@@${entity.id}")
            val handle = storage.stage(key, bytes)
            try {
                handle.committed()
                FileMigrationStep(entity, bytes.size.toLong(), key, this, object : CubeFileStorage.FileTransferListener {
                    override fun onComplete() = Unit
                    override fun onFinished() { migrated++ }
                })()
                fileDao.clearDrawingData(entity.id)
                handle.finish()
            } catch (e: Exception) {
                handle.rollback(e.message)
                errors.add("${entity.id}: ${e.message}")
            }
        }
        val cleared = clearOldThumbnailCache()
        EventLogger.logEvent("file_migration_done", "migrated" to migrated, "skipped" to skipped, "failed" to errors.size, "thumbnailsCleared" to cleared)
        return MigrationResult(rows.size, migrated, skipped, errors.size, errors)
    }

    companion object {
        val migrationMutex = Mutex()
    }
}

/** Counts of one migration run, with one message per failed row. */
data class MigrationResult(
    val total: Int,
    val migrated: Int,
    val skipped: Int,
    val failed: Int,
    val errors: List<String>
)
