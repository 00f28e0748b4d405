package unnamed

import java.io.File
import kotlin.Result

/**
 * 分享记录仓储接口
 */
interface ShareRecordRepository {

    /**
     * 上传文件到存储
     * @param fileName 存储文件名
     * @param file 要上传的文件
     * @return 上传是否成功
     */
    suspend fun uploadFile(fileName: String, file: File): Result<Boolean>

    /**
     * 创建分享记录
     * @param filePath 存储路径
     * @param fileName 文件名
     * @param width 宽度
     * @param height 高度
     * @param elementCount 元素数量
     * @param fileSize 文件大小
     * @param elements 附带的元素列表
     * @return 创建的记录
     */
    suspend fun createRecord(
        filePath: String,
        fileName: String,
        width: Int,
        height: Int,
        elementCount: Int,
        fileSize: Long?,
        elements: List<Any>?
    ): Result<FileInfo>

    /**
     * 获取当前登录用户ID
     */
    fun getCurrentUserId(): String?

    /**
     * 更新记录标题
     */
    suspend fun updateRecord(recordId: String, title: String): Result<FileInfo>

    /**
     * 查询记录标题
     */
    suspend fun getRecordTitle(recordId: String): Result<String?>

    /**
     * 根据分享码查询记录
     * @param shareCode 分享码
     * @return 记录信息
     */
    suspend fun getRecordById(shareCode: String): Result<FileInfo?>

    /**
     * 查询配置
     * @param urlKey URL key
     * @return 配置信息
     */
    suspend fun fetchSettings(urlKey: String): Result<Map<String, String>>

    /**
     * The board JSON stored for a record.
     */
    suspend fun loadRecordData(shareUid: String): Result<String>

    /**
     * Lists records as FileInfo entries; outcome and failure both come back through Result.
     */
    suspend fun listRecords(): Result<List<FileInfo>>

    /**
     * Reports availability for the given id through Result; a failure is distinct from a false
     * answer.
     */
    suspend fun isAvailable(id: String): Result<Boolean>
}
