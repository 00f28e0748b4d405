/*
 * Saves and exports the board held by BoardController. isMultiPageAllowed gates saving more than
 * one page behind the MULTI_PAGE VIP feature, prompting on the Main dispatcher when access is
 * denied. saveBoard builds a page snapshot from the board index and writes it on the IO dispatcher
 * through SaveSourceFileCoroutine. saveAsImage renders the current board and saves it under a
 * timestamped name with a random suffix.
 */
package unnamed

import android.graphics.Bitmap
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Locale

class SaveBusiness(val fileStore: DatabaseFileRepository,
                             val fileIdManager: LongSlot,
                             val appContextHolder: ActivityHolder,
) {
    /** The document on the board: its JSON, media layers and their image files. */
    val engine: DocumentManager get() = DocumentManager.getInstance()


    /**
     * 检查页数是否允许保存
     * 如果大于一定页数的会员才可以
     */
    suspend fun isMultiPageAllowed(pageCount: Int): Boolean {
        // A count of one or less, zero and negatives included, never needs VIP access.
        if (pageCount <= 1) return true
        val access = VipFeatureManager.evaluateAccess(VipFeature.MULTI_PAGE)
        if (access.allowed) return true
        val result = withContext(Dispatchers.Main) {
            EnsureMultiPageAccessPrompt(this@SaveBusiness, access)()
        }
        // A null answer means the prompt made no decision, so EnsureMultiPageAccess runs next and
        // the method still returns false.
        when (result) {
            true -> return true
            false -> return false
            null -> Unit
        }
        withContext(Dispatchers.Main) {
            EnsureMultiPageAccess(appContextHolder.context)()
        }
        return false
    }


    private suspend fun fetchPagedItems(boardId: Int, boardIndex: BoardIndex?, fileName: String?): FileOpResult {
        // Without a board index the board counts as one page at index 0, giving page 1 of 1; with
        // currentIndex 2 of five pages the snapshot is page 3 with maxItems 5.
        val total = boardIndex?.size() ?: 1
        val offset = boardIndex?.currentIndex ?: 0
        val snapshot = BoardSnapshot(
            page = offset + 1,
            maxItems = total,
            isDirty = false,
            items = emptyList()
        )
        return withContext(Dispatchers.IO) {
            SaveSourceFileCoroutine(boardId, snapshot, this@SaveBusiness, fileName)()
        }
    }

    fun getDefaultConfig() = BoardController.getInstance()

    /** A null or blank name keeps the current file's name (or gives a new file the default one). */
    public suspend fun saveBoard(fileName: String?): FileOpResult {
        val boardId = getDefaultConfig().settings.backgroundColor
        val boardIndex = getDefaultConfig().boardIndex
        return fetchPagedItems(boardId, boardIndex, fileName)
    }

    public suspend fun saveAsImage(withBackground: Boolean = true): String? {
        var fileName = generateFileName()
        val result = withContext(Dispatchers.IO) { exportAsImage(fileName, withBackground) }
        // The list holds at most one path and empty paths are filtered out, so null means no
        // board, no bitmap or nothing written.
        val path = result?.firstOrNull()
        return path
    }

    /**
     * Renders the current page and writes it under cctool/doodleImage: a JPEG on the board's
     * background, or without it a transparent PNG (the signature export). Null when the page is empty.
     */
    private fun exportAsImage(fileName: String, withBackground: Boolean): List<String>? {
        val board = getDefaultConfig().currentBoard ?: return null
        val request = BitmapRequest()
        if (withBackground) {
            request.format = Bitmap.CompressFormat.JPEG
            request.quality = 95
        } else {
            request.exportType = BitmapRequest.ExportType.SIGNATURE
            request.useBoardBackground = false
        }
        val bitmap = BoardBitmapRenderer().render(board, request) ?: return null
        // The finally recycles the bitmap even when saving throws, so it must not be used after
        // this returns.
        return try {
            listOf(BitmapSaver.saveBitmap(appContextHolder.context, bitmap, request, fileName)).filter { it.isNotEmpty() }
        } finally {
            bitmap.recycle()
        }
    }

    public fun generateFileName(): String {
        val time = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Calendar months start at 0, hence the plus one; every field is zero-padded and
        // milliseconds take three digits, so names sort by time.
        val formatter =
            String.format(Locale.getDefault(), "%04d%02d%02d-%02d%02d%02d-%03d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND))
        // The first eight characters of a random UUID keep two names made in the same millisecond
        // apart.
        val randomId = java.util.UUID.randomUUID().toString().substring(0, 8)
        return "$formatter-$randomId"
    }

}
