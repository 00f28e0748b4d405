/*
 * Stores drawing boards as Room rows, with each board's payload kept as a file in app-internal
 * storage, and exposes them through suspend methods that mostly run on Dispatchers.IO and return
 * Result. Reads resolve a row's dataPath through CubeFileStorage, unpack ZIP payloads with
 * CubeArchiveLoader, and can fall back to the row's inline drawingData. Writes go through
 * insertFile or updateFile in a fixed order: stage the bytes, commit the staged file, update the
 * row inside a Room transaction, then finish the transfer. If any step fails, the staged file is
 * rolled back. Insertion first writes a pending row, because its generated id is part of the
 * storage key.
 */
package unnamed

import android.content.Context
import androidx.room.withTransaction
import com.tool.doodle.data.database.DoodleDatabase
import com.tool.doodle.data.database.dao.FileDao
import com.tool.doodle.data.database.entity.FileEntity
import java.io.File
import kotlin.Result
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Implements ShareRecordRepository using Room + app-internal storage.
 * 
 * 基于Room和应用内部存储实现ShareRecordRepository
 */
class DatabaseFileRepository(
    internal val context: Context
) : ShareRecordRepository {

    /**
     * Built from the application context, so the repository does not keep an Activity or Service
     * context alive; fileDao and cubeStageDao below both come from this single database.
     */
    internal val database = DoodleDatabase.getInstance(context.applicationContext)
    internal val fileDao = database.fileDao()
    /**
     * Only handed to CubeFileStorage, which records its staged transfers through it.
     */
    private val cubeStageDao = database.cubeStageDao()
    /**
     * File transfer service: stages file writes, then finishes or rolls them back.
     */
    internal val storage = CubeFileStorage(context.applicationContext, cubeStageDao)

    /** Convert FileEntity (database) to FileInfo (UI) */
    internal fun FileEntity.toFileRecord() = FileInfo(
        id = this.id.toString(),
        fileName = this.fileName,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        backgroundColor = this.backgroundColor,
        pageCount = this.pageCount,
        currentPageIndex = this.currentPageIndex,
        fileSize = this.fileSize,
        version = this.version
    )

    /**
     * Maps every meta row to FileInfo with the same field mapping as toFileRecord; any DAO
     * exception becomes Result.failure instead of propagating.
     */
    override suspend fun listRecords(): Result<List<FileInfo>> {
        return withContext(Dispatchers.IO) {
            try {
                val results = fileDao.getAllFileMetas().map { entity ->
                    FileInfo(
                        id = entity.id.toString(),
                        fileName = entity.fileName,
                        createdAt = entity.createdAt,
                        updatedAt = entity.updatedAt,
                        backgroundColor = entity.backgroundColor,
                        pageCount = entity.pageCount,
                        currentPageIndex = entity.currentPageIndex,
                        fileSize = entity.fileSize,
                        version = entity.version
                    )
                }
                Result.success(results)
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }
    }

    /**
     * A non-numeric id, a missing row or a blank dataPath each give an empty map rather than a
     * failure. Only a payload detected as ZIP is unpacked, into files/media_assets/extracted/<id>;
     * for id 42 that is media_assets/extracted/42. Each asset name maps to the absolute path of
     * its extracted file. Catches Throwable, so errors are wrapped too, not only exceptions.
     */
    override suspend fun fetchSettings(shareUid: String): Result<Map<String, String>> {
        return withContext(Dispatchers.IO) {
            try {
                val id = shareUid.toLongOrNull() ?: return@withContext Result.success(emptyMap())
                val entity = fileDao.getFileById(id)
                if (entity == null || entity.dataPath.isBlank()) return@withContext Result.success(emptyMap())

                val file = storage.resolveTargetFile(entity.dataPath)
                
                if (FileUtils.detectFileType(file) == ArchiveFormat.ZIP) {
                    val extractDir = File(context.filesDir, "media_assets/extracted/$id")
                    // The mkdirs result is ignored: it returns false when the directory already
                    // exists, which is the normal case on a repeat call.
                    extractDir.mkdirs()
                    val result = CubeArchiveLoader().loadArchive(file, extractDir)
                    val managedAssetMap = result.assetFiles
                        .mapValues { (_, assetFile) -> assetFile.absolutePath }
                    Result.success(managedAssetMap)
                } else {
                    Result.success(emptyMap())
                }
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        }
    }

    /**
     * Resolves content in this order: blank dataPath uses inline drawingData or fails; otherwise
     * the stored file is read, from an archive's boardJson if it is ZIP or as plain text if not.
     * Any read error falls back to non-empty drawingData and is logged. A bad id or a missing row
     * fails before either path is tried.
     */
    override suspend fun loadRecordData(shareUid: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            val id = shareUid.toLongOrNull() ?: return@withContext Result.failure(IllegalArgumentException("Invalid file ID: $shareUid"))
            val entity = fileDao.getFileById(id) ?: return@withContext Result.failure(IllegalArgumentException("File not found: $id"))

            if (entity.dataPath.isBlank()) {
                return@withContext if (entity.drawingData.isNotEmpty()) {
                    EventLogger.logEvent("repo_load_fallback_no_path", *buildAttributes(entity))
                    Result.success(entity.drawingData)
                } else {
                    Result.failure(IllegalStateException("File payload missing for id=$id"))
                }
            }

            // Read the stored file; on failure fall back to the legacy inline drawing data
            try {
                val storageFile = storage.resolveTargetFile(entity.dataPath)
                val content = if (FileUtils.detectFileType(storageFile) == ArchiveFormat.ZIP) {
                    // Extraction goes under the cache directory, keyed by id, because only
                    // boardJson is returned here and the extracted assets are not kept.
                    val tempDir = File(context.cacheDir, "cube_read/$id")
                    tempDir.mkdirs()
                    CubeArchiveLoader().loadArchive(storageFile, tempDir).boardJson
                } else {
                    // Throwing here turns a missing plain file into a read error, so the legacy
                    // drawingData fallback below handles it too.
                    if (!storageFile.exists()) throw IOException("Cube file not found: ${entity.dataPath}")
                    storageFile.readText()
                }
                Result.success(content)
            } catch (readError: Exception) {
                if (entity.drawingData.isNotEmpty()) {
                    EventLogger.logEvent("repo_load_fallback_legacy", *buildAttributes(entity))
                    Result.success(entity.drawingData)
                } else {
                    Result.failure(readError)
                }
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * A non-numeric id and a missing row both give success(null); only DAO errors give a failure.
     */
    override suspend fun getRecordById(shareUid: String): Result<FileInfo?> {
        return withContext(Dispatchers.IO) {
            try {
                val id = shareUid.toLongOrNull() ?: return@withContext Result.success(null)
                val entity = fileDao.getFileById(id)
                Result.success(entity?.toFileRecord())
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }
    }

    /**
     * Returns null for a non-numeric id or a missing row. runCatching wraps any Throwable the
     * lookup throws.
     */
    override suspend fun getRecordTitle(recordId: String): Result<String?> = withContext(Dispatchers.IO) {
        runCatching { recordId.toLongOrNull()?.let { fileDao.getFileById(it)?.fileName } }
    }

    /**
     * Creates a row through insertFile, so the payload is staged and committed before the row
     * stops being pending.
     */
    override suspend fun createRecord(
        recordTitle: String,
        base64Thumbnail: String,
        backgroundColor: Int,
        pageCount: Int,
        currentPageIndex: Int,
        fileSize: Long?,
        assetsInfo: List<Any>?
    ): Result<FileInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // A null size is stored as 0 bytes.
                val sizeInBytes = fileSize ?: 0L

                val now = System.currentTimeMillis()
                // A blank title gets a generated "yyyyMMdd-n" name from getCurrentUserId.
                val normalizedTitle = recordTitle.ifBlank { getCurrentUserId() }
                // A null assetsInfo fails here, before any row or file is created.
                val hash = if (assetsInfo != null) {
                    // 调用 FileDao 里的静态计算方法
                    FileDao.calculateSha256(normalizedTitle, assetsInfo)
                } else {
                    return@withContext Result.failure(IllegalStateException("Assets info is required for hash"))
                }

                // The same string is passed as dataPath and, as UTF-8 bytes, as the staged
                // payload. insertFile uses dataPath only as inline drawingData when the storage
                // key is blank.
                val newEntity = insertFile(
                    fileName = normalizedTitle,
                    backgroundColor = backgroundColor,
                    pageCount = pageCount,
                    currentPageIndex = currentPageIndex,
                    fileSize = sizeInBytes,
                    time = now,
                    contentHash = hash,
                    dataPath = base64Thumbnail,
                    drawingData = base64Thumbnail.toByteArray(StandardCharsets.UTF_8)
                )
                Result.success(newEntity.toFileRecord())
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }
    }

    /**
     * Copies the row with fileName replaced by the passed string and updatedAt set to now. The
     * stored payload file is not touched.
     */
    override suspend fun updateRecord(shareUid: String, base64Thumbnail: String): Result<FileInfo> {
        return withContext(Dispatchers.IO) {
            try {
                val id = shareUid.toLongOrNull() ?: return@withContext Result.failure(IllegalArgumentException("Invalid file ID: $shareUid"))
                val existingEntity = fileDao.getFileById(id) ?: return@withContext Result.failure(IllegalArgumentException("File not found: $id"))
                val updatedEntity = existingEntity.copy(
                    fileName = base64Thumbnail,
                    updatedAt = System.currentTimeMillis()
                )
                fileDao.update(updatedEntity)
                Result.success(updatedEntity.toFileRecord())
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }
    }

    /**
     * Copies the payload to targetFile, overwriting it, only when the row exists, has a path, and
     * resolves to an existing regular file detected as ZIP. Every other case gives success(false),
     * not a failure.
     */
    override suspend fun uploadFile(shareUid: String, targetFile: File): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                val id = shareUid.toLongOrNull() ?: return@withContext Result.success(false)
                val entity = fileDao.getFileById(id)

                if (entity != null && entity.dataPath.isNotBlank()) {
                    val sourceFile = storage.resolveTargetFile(entity.dataPath)
                    if (sourceFile.isFile && FileUtils.detectFileType(sourceFile) == ArchiveFormat.ZIP) {
                        sourceFile.copyTo(targetFile, overwrite = true)
                        Result.success(true)
                    } else {
                        Result.success(false)
                    }
                } else {
                    Result.success(false)
                }
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        }
    }

    /**
     * Soft-deletes the row with the current time and then moves its payload file into the storage
     * backup directory. The row is marked before the file is moved, so a failed move still leaves
     * the row deleted.
     */
    override suspend fun isAvailable(shareUid: String): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                val id = shareUid.toLongOrNull() ?: return@withContext Result.failure(
                    IllegalArgumentException("Invalid file ID: $shareUid")
                )
                val entity = fileDao.getFileById(id) ?: return@withContext Result.failure(
                    IllegalArgumentException("File not found: $id")
                )

                // Soft-delete record
                fileDao.softDelete(id, System.currentTimeMillis())

                // Move file to trash
                if (entity.dataPath.isNotBlank()) {
                    val sourceFile = storage.resolveTargetFile(entity.dataPath)
                    if (sourceFile.exists()) {
                        // The trash directory is taken from storage and created if needed before
                        // the move.
                        val trashDir = storage.backupDirectory.value
                        CubeFileStorage.ensureDirectory(trashDir)
                        val targetFile = File(trashDir, sourceFile.name)
                        // A same-named file from an earlier deletion is removed first, so the
                        // rename targets a free name.
                        if (targetFile.exists()) targetFile.delete()
                        sourceFile.renameTo(targetFile)
                    }
                }

                Result.success(true)
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }
    }

    /**
     * Counts the rows whose names start with today's "yyyyMMdd-" prefix and returns the next
     * number. With "<today>-1" and "<today>-2" present, the count is 2 and the result is
     * "<today>-3". runBlocking blocks the calling thread until the query returns.
     */
    override fun getCurrentUserId(): String {
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        // Synchronous interface method, so the suspending DAO is queried with runBlocking
        val count = try {
            runBlocking {
                fileDao.getAllFileMetas()
                    .count { it.fileName.startsWith("$today-") }
            }
        } catch (exception: Exception) {
            // A failed query counts as zero, giving "<today>-1".
            0
        }
        return "$today-${count + 1}"
    }

    /**
     * Saves a board: a new file when fileId is null (or no longer exists), else an update of that
     * file. With image assets the payload is a .cube archive, otherwise the JSON itself.
     */
    suspend fun saveSourceFile(
        title: String?,
        content: String,
        backgroundColor: Int,
        pageCount: Int,
        currentPageIndex: Int,
        fileId: Long?,
        assets: List<ImageAsset>
    ): Result<FileInfo> = SaveFileCoroutine(this, fileId, title, assets, content, backgroundColor, pageCount, currentPageIndex)()

    // Storage key derived from the file name and id
    private fun buildStoragePath(fileName: String, fileId: Long): String {
        // A blank name is replaced by a generated one before hashing. Because the id is part of
        // the input, two files with the same name still get different keys.
        val safeName = fileName.ifBlank { getCurrentUserId() }
        return storage.hashKey("$safeName@@$fileId")
    }

    /**
     * Inserts in two phases: a pending row gets an id, the payload is staged under a key built
     * from that id, and the row is updated only after the file is committed. On failure the staged
     * file is rolled back and the row is hard-deleted, so no pending row is left.
     */
    internal suspend fun insertFile(
        fileName: String,
        backgroundColor: Int,
        pageCount: Int,
        currentPageIndex: Int,
        fileSize: Long,
        time: Long,
        contentHash: String,
        dataPath: String,
        drawingData: ByteArray
    ): FileEntity {
        // The row starts with empty paths and isPending set, with pendingSince recorded. Id 0L is
        // a placeholder; the real id is the value insert returns.
        val entity = FileEntity(
            id = 0L,
            fileName = fileName,
            dataPath = "",
            drawingData = "",
            backgroundColor = backgroundColor,
            pageCount = pageCount,
            currentPageIndex = currentPageIndex,
            fileSize = fileSize,
            version = 1,
            appVersion = "3.0.2",
            createdAt = time,
            updatedAt = time,
            isPending = true,
            pendingSince = time,
            contentHash = contentHash
        )

        // The generated id is needed before the storage key can be built.
        val newId = fileDao.insert(entity)
        val storagePath = buildStoragePath(fileName, newId)

        EventLogger.logEvent(
            "repo_insert_stage", "fileId" to newId, "relativePath" to storagePath, "bytes" to drawingData.size
        )

        // Stage the payload with the file transfer service
        val transferFile = storage.stage(storagePath, drawingData)

        // Any exception from commit, update or finish lands in the catch below, which undoes both
        // the file and the row and then rethrows to the caller.
        return try {
            withContext(Dispatchers.IO) {
                // Committing runs on the IO dispatcher because it completes the file write.
                transferFile.committed()
            }

            // The pending flags are cleared. drawingData stays empty unless the storage key is
            // blank, because the payload now lives in the file at dataPath.
            val updatedEntity = entity.copy(
                id = newId,
                drawingData = if (storagePath.isBlank()) dataPath else "",
                dataPath = storagePath,
                createdAt = time,
                updatedAt = time,
                isPending = false,
                pendingSince = null
            )

            // The row update runs in a Room transaction, before finish, so the transfer completes
            // only after the row points at the committed file.
            database.withTransaction {
                fileDao.update(updatedEntity)
            }
            transferFile.finish()

            EventLogger.logEvent(
                "repo_insert_success", "fileId" to newId, "relativePath" to storagePath
            )

            // Re-reads the stored row and falls back to the in-memory copy if the lookup returns
            // null.
            fileDao.getFileById(newId) ?: updatedEntity
        } catch (exception: Exception) {
            transferFile.rollback(exception.message)
            fileDao.hardDelete(newId)
            throw exception
        }
    }

    /**
     * Writes a new payload for an existing row, reusing its dataPath, or building one when it is
     * blank, and then updates the row's metadata. Unlike insertFile, a failure only rolls back the
     * staged file; the row itself is left as it was.
     */
    suspend fun updateFile(
        existingEntity: FileEntity,
        fileName: String,
        backgroundColor: Int,
        pageCount: Int,
        currentPageIndex: Int,
        fileSize: Long,
        time: Long,
        contentHash: String,
        dataPath: String,
        drawingData: ByteArray
    ): FileEntity {
        // Keeping an existing path means a rewrite replaces the same file rather than creating a
        // second one.
        val storagePath = if (existingEntity.dataPath.isBlank()) {
            buildStoragePath(fileName, existingEntity.id)
        } else {
            existingEntity.dataPath
        }

        EventLogger.logEvent(
            "repo_update_paths", "fileId" to existingEntity.id, "oldPath" to existingEntity.dataPath, "targetPath" to storagePath, "createdNewPath" to existingEntity.dataPath.isBlank()
        )

        EventLogger.logEvent(
            "repo_update_snapshot_before", *buildAttributes(existingEntity)
        )

        // Stage the payload with the file transfer service
        val transferFile = storage.stage(storagePath, drawingData)
        // The row is changed only after the staged file commits; the catch rolls back the transfer
        // and rethrows.
        return try {
            withContext(Dispatchers.IO) {
                transferFile.committed()
            }

            EventLogger.logEvent(
                "repo_update_stage", "fileId" to existingEntity.id, "relativePath" to storagePath, "bytes" to drawingData.size
            )

            // drawingData is cleared unless the key is blank, so a legacy inline payload is
            // dropped once a file holds the data.
            val updatedEntity = existingEntity.copy(
                fileName = fileName,
                drawingData = if (storagePath.isBlank()) dataPath else "",
                dataPath = storagePath,
                backgroundColor = backgroundColor,
                pageCount = pageCount,
                currentPageIndex = currentPageIndex,
                fileSize = fileSize,
                updatedAt = time,
                contentHash = contentHash
            )
            // As in insertFile, the row update comes before finish.
            database.withTransaction {
                fileDao.update(updatedEntity)
            }
            transferFile.finish()

            EventLogger.logEvent(
                "repo_update_snapshot_after", *buildAttributes(updatedEntity)
            )
            updatedEntity
        } catch (exception: Exception) {
            transferFile.rollback(exception.message)
            throw exception
        }
    }

    /**
     * Collects the row fields as pairs for the spread vararg of EventLogger.logEvent. Only
     * drawingData's length is included, not its content.
     */
    private fun buildAttributes(entity: FileEntity) = arrayOf<Pair<String, Any?>>(
        "fileId" to entity.id,
        "fileName" to entity.fileName,
        "dataPath" to entity.dataPath,
        "drawingSize" to entity.drawingData.length,
        "fileSize" to entity.fileSize,
        "backgroundColor" to entity.backgroundColor,
        "pageCount" to entity.pageCount,
        "currentPageIndex" to entity.currentPageIndex,
        "version" to entity.version,
        "isDeleted" to entity.isDeleted,
        "createdAt" to entity.createdAt,
        "updatedAt" to entity.updatedAt,
        "contentHash" to entity.contentHash
    )
}
