package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.Result

/**
 * The home screen's file business: the saved files (DatabaseFileRepository) and the id of the
 * file on the board (the view model's slot).
 */
class FileRepository(
    fileRepository: DatabaseFileRepository,
    viewModel: LongSlot,
    private val context: Context
) {
    val shareRecordRepository: DatabaseFileRepository = fileRepository

    /** Id of the file currently on the board; null for a new board. */
    val fileIdStore: LongSlot = viewModel

    /** The board JSON stored for a file. */
    suspend fun readBoardJson(fileId: String): Result<String> = shareRecordRepository.loadRecordData(fileId)

    /** Unpacks the file's images (for an archive) and hands them to the document about to open. */
    suspend fun importFile(fileId: String): Result<Map<String, String>> = shareRecordRepository.fetchSettings(fileId).onSuccess { assets ->
        DocumentManager.getInstance().assetPaths.apply { clear(); putAll(assets) }
    }

    /** The opened file becomes the current one, so the next save updates it. */
    fun markOpened(fileId: Long?) = fileIdStore.setId(fileId)

    /** Name of the file on the board, shown by the unsaved warning. */
    suspend fun latestFileId(): String = getCurrentLoadedFileName().orEmpty()

    /**
     * Stores a .cube (archive or legacy JSON, already checked by CubeImportActivity) as a new file
     * named after the display name.
     */
    suspend fun importCube(cubePath: String, displayName: String?): Result<FileInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val source = File(cubePath)
            val name = FileNameUtils.sanitizeFileName(displayName ?: source.name) { shareRecordRepository.getCurrentUserId() }
            val (boardJson, assets) = if (FileUtils.detectFileType(source) == ArchiveFormat.ZIP) {
                val dir = File(context.cacheDir, "cube_import_read/${source.nameWithoutExtension}").apply { deleteRecursively() }
                val archive = CubeArchiveLoader().loadArchive(source, dir)
                archive.boardJson to archive.manifest.assets.map { asset ->
                    ImageAsset(asset.assetId, archive.assetFiles.getValue(asset.assetId), asset.mimeType, asset.width, asset.height)
                }
            } else {
                source.readText() to emptyList()
            }
            val json = JSONObject(boardJson)
            val boards = json.optJSONArray("boardList") ?: json.optJSONArray("boards")
            val pageCount = maxOf(1, boards?.length() ?: 1)
            val backgroundColor = boards?.optJSONObject(0)?.optInt("backgroundColor", DEFAULT_BACKGROUND) ?: DEFAULT_BACKGROUND
            SaveFileCoroutine(shareRecordRepository, null, name, assets, boardJson, backgroundColor, pageCount, 0)().getOrThrow()
        }
    }

    private companion object {
        const val DEFAULT_BACKGROUND = 0xFF1F222C.toInt()
    }
}
