package unnamed

import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Locale

internal class SaveBusiness(private val scope: DatabaseFileRepository,
                             private val fileIdManager: LongSlot,
                             private val appContextHolder: ActivityHolder,
) {

    /**
     * 检查页数是否允许保存
     * 如果大于一定页数的会员才可以
     */
    suspend fun isMultiPageAllowed(pageCount: Int): Boolean {
        // Zero or one page is always allowed without a VIP check.
        if (pageCount <= 1) return true
        val access = VipFeatureManager.evaluateAccess(VipFeature.MULTI_PAGE)
        if (access.allowed) return true
        // The prompt runs on Main. True or false from it is final; null falls through to
        // ensureMultiPageAccess, and the save is still refused.
        val result = withContext(Dispatchers.Main) {
            ensureMultiPageAccessPrompt(access)
        }
        when (result) {
            true -> return true
            false -> return false
            null -> Unit
        }
        withContext(Dispatchers.Main) {
            appContextHolder.context.ensureMultiPageAccess()
        }
        return false
    }


    private suspend fun fetchPagedItems(boardId: Int, boardIndex: BoardIndex?, fileName: String): FileOpResult {
        // Without a board index, this saves one board at page 1. Pages are 1-based, so offset 2
        // gives page 3.
        val total = boardIndex?.count ?: 1
        val offset = boardIndex?.offset ?: 0
        val snapshot = BoardSnapshot(
            page = offset + 1,
            maxItems = total,
            isDirty = false,
            items = emptyList()
        )
        return withContext(Dispatchers.IO) {
            saveSourceFile(boardId, snapshot, fileName)
        }
    }

    fun getDefaultConfig() = BoardController.getInstance()

    public suspend fun saveBoard(fileName: String): FileOpResult {
        val boardId = getDefaultConfig().settings.boardId
        val boardIndex = getDefaultConfig().boardIndex
        return fetchPagedItems(boardId, boardIndex, fileName)
    }

    public suspend fun saveAsImage(): String? {
        var fileName = generateFileName()
        val result = withContext(Dispatchers.IO) { exportAsImage(fileName) }
        // This is the first exported path, or null when the export returns null or an empty
        // result.
        val path = result?.firstOrNull()
        return path
    }

    /**
     * The name has the shape yyyyMMdd-HHmmss-SSS-xxxxxxxx, where the tail is the first 8 UUID
     * characters. Calendar months are zero-based, hence the +1.
     */
    public fun generateFileName(): String {
        val time = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val formatter =
            String.format(Locale.getDefault(), "%04d%02d%02d-%02d%02d%02d-%03d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND))
        val randomId = java.util.UUID.randomUUID().toString().substring(0, 8)
        return "$formatter-$randomId"
    }

}
