/*
 * Saves a drawing as a file row and returns the saved record as a Result. It resolves a name, then
 * builds the stored bytes from the raw content or from a temporary archive of the image assets. It
 * hashes the content and then updates the existing row or inserts a new one. Start, success and
 * failure are each logged with the save mode.
 */
package unnamed

import java.io.File
import kotlin.Result
import java.util.UUID

class SaveFileCoroutine(
    private val repository: DatabaseFileRepository,
    private val fileId: Long?,
    private val fileName: String?,
    private val entries: List<ImageAsset>,
    private val content: String,
    private val typeCode: Int,
    private val categoryCode: Int,
    private val statusCode: Int
) {
    suspend operator fun invoke(): Result<FileInfo> {
        // This runs before the try, so a failure here reaches the caller as an exception instead
        // of a failed Result.
        repository.storage.ensureInitialized()
        // The mode depends only on whether an id was given. An id whose row is missing still logs
        // "update" but ends in an insert.
        val mode = if (fileId == null) "insert" else "update"
        EventLogger.logEvent(
            "file_save_start",
            Pair("mode", mode),
            Pair("fileName", fileName ?: ""),
            Pair("currentFileId", fileId ?: "new")
        )
        return try {
            val now = System.currentTimeMillis()
            // A null or empty name falls back to the existing row's name when an id is given, and
            // otherwise to the current user id.
            val actualFileName = fileName.orEmpty().ifEmpty {
                if (fileId == null) {
                    repository.getCurrentUserId()
                } else {
                    repository.fileDao.getFileById(fileId)?.fileName ?: repository.getCurrentUserId()
                }
            }
            // Without image assets the stored bytes are the UTF-8 content, so five ASCII
            // characters give a fileSize of 5.
            val archiveBytes = if (entries.isEmpty()) {
                content.toByteArray(Charsets.UTF_8)
            } else {
                val archiveFile = File.createTempFile("cube_archive_", ".cube", repository.context.cacheDir)
                try {
                    val resourceId = fileId?.toString() ?: UUID.randomUUID().toString()
                    CubeArchiveCoordinator.createArchive(
                        archiveFile = archiveFile,
                        cubContent = content,
                        resourceId = resourceId,
                        sources = entries
                    )
                    archiveFile.readBytes()
                } finally {
                    // The temporary archive is deleted whether or not reading it succeeded; only
                    // its bytes are kept.
                    archiveFile.delete()
                }
            }
            val fileSize = archiveBytes.size.toLong()
            // The hash covers the content string, not the archived bytes. If hashing fails, the
            // hash is empty and the save still goes ahead.
            val sha256 = runCatching { Sha256Hex.sha256Hex(content) }.getOrDefault("")
            val entity = if (fileId != null) {
                // The row is read again here, and if it is gone the save inserts a new row with
                // the same values.
                repository.fileDao.getFileById(fileId)?.let { existing ->
                    repository.updateFile(
                        existingEntity = existing,
                        fileName = actualFileName,
                        backgroundColor = typeCode,
                        pageCount = categoryCode,
                        currentPageIndex = statusCode,
                        fileSize = fileSize,
                        time = now,
                        contentHash = sha256,
                        dataPath = content,
                        drawingData = archiveBytes
                    )
                } ?: repository.insertFile(
                    fileName = actualFileName,
                    backgroundColor = typeCode,
                    pageCount = categoryCode,
                    currentPageIndex = statusCode,
                    fileSize = fileSize,
                    time = now,
                    contentHash = sha256,
                    dataPath = content,
                    drawingData = archiveBytes
                )
            } else {
                repository.insertFile(
                    fileName = actualFileName,
                    backgroundColor = typeCode,
                    pageCount = categoryCode,
                    currentPageIndex = statusCode,
                    fileSize = fileSize,
                    time = now,
                    contentHash = sha256,
                    dataPath = content,
                    drawingData = archiveBytes
                )
            }
            EventLogger.logEvent(
                "file_save_success",
                Pair("mode", mode),
                Pair("fileId", entity.id),
                Pair("dataPath", entity.dataPath)
            )
            val record = with(repository) { entity.toFileRecord() }
            Result.success(record)
        } catch (error: Exception) {
            EventLogger.logEvent(
                "file_save_failed",
                Pair("mode", mode),
                Pair("currentFileId", fileId ?: "new")
            )
            Result.failure(error)
        }
    }
}
