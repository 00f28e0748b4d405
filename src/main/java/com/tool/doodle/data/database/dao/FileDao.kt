package com.tool.doodle.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.tool.doodle.data.database.entity.FileEntity
import unnamed.FileContentProjection
import unnamed.FileHashStat
import unnamed.FileInfo
import unnamed.Sha256Hex

/**
 * 涂鸦文件数据访问接口，提供画作文件的增删改查与元数据查询操作。
 */
@Dao
interface FileDao {

    /**
     * 插入或更新画作文件。主键冲突时替换已有记录。
     *
     * @param file 画作文件实体
     * @return 插入记录的行 ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insert(file: FileEntity): Long

    /** 单条 upsert（插入或更新）：先 IGNORE 插入，ID 冲突时执行更新。 */
    @Transaction
    suspend fun upsert(file: FileEntity) {
        // Unlike REPLACE, this keeps an existing row in place. The transaction stops the row from
        // vanishing between the skipped insert and the update.
        val rowId = insertIgnore(file)
        // -1 means SQLite skipped the row on a conflict; update then matches by primary key.
        if (rowId != -1L) return // 插入成功（ID 不冲突）
        // ID 冲突，执行更新
        update(file)
    }

    /**
     * 先尝试 IGNORE 插入，返回 -1 表示 ID 冲突（已存在）。
     * 配合 @Update 实现 upsert。
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(file: FileEntity): Long

    /** 单条更新画作文件 */
    @Update suspend fun update(file: FileEntity)

    /** 批量插入或更新画作文件，主键冲突时替换 */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertAll(files: List<FileEntity>)

    /**
     * 轻量查询：仅返回元数据字段，不加载 drawing_data。
     */
    @Query(
            "SELECT id, file_name AS fileName, created_at AS createdAt, updated_at AS updatedAt, background_color AS backgroundColor, page_count AS pageCount, current_page_index AS currentPageIndex, file_size AS fileSize, version FROM doodle_files WHERE is_deleted = 0 ORDER BY updated_at DESC"
    )
    /**
     * The AS aliases must equal FileInfo's property names, since Room maps result columns by name.
     * Soft-deleted rows are excluded.
     */
    suspend fun getAllFileMetas(): List<FileInfo>

    /**
     * 查询所有未软删除的画作文件,按更新时间倒序排列（最新在前）。
     * @return List<FileEntity> 未删除的画作文件列表
     */
    @Query("SELECT * FROM doodle_files WHERE is_deleted = 0 ORDER BY updated_at DESC")
    suspend fun getAllFiles(): List<FileEntity>

    /** 查询所有文件（包含已软删除）。 */
    @Query("SELECT * FROM doodle_files ORDER BY updated_at DESC")
    suspend fun getAllFilesIncludingDeleted(): List<FileEntity>

    /**
     * 根据 ID 查询单个画作文件。
     * @param id 画作文件的唯一标识
     * @return FileEntity? 找到的画作文件，未找到返回 null
     */
    @Query("SELECT * FROM doodle_files WHERE id = :id AND is_deleted = 0")
    suspend fun getFileById(id: Long): FileEntity?

    /**
     * 检查指定 ID 的画作文件是否存在（未软删除）。
     * @param id 画作文件的唯一标识
     * @return Boolean 文件存在且未删除返回 true，否则 false
     */
    @Query("SELECT EXISTS(SELECT 1 FROM doodle_files WHERE id = :id AND is_deleted = 0)")
    suspend fun exists(id: Long): Boolean

    /**
     * 轻量查询：仅返回内容引用字段（data_path / drawing_data），不加载文件元数据。
     */
    @Query(
            "SELECT data_path AS dataPath, drawing_data AS drawingData FROM doodle_files WHERE id = :id AND is_deleted = 0"
    )
    /**
     * The aliases map onto FileContentProjection by name. Returns null when the id is missing or
     * soft-deleted.
     */
    suspend fun getFileContentById(id: Long): FileContentProjection?

    /** 根据内容哈希查询，排除已软删除的记录。 */
    @Query("SELECT * FROM doodle_files WHERE content_hash = :hash AND is_deleted = 0 LIMIT 1")
    suspend fun getFileByContentHash(hash: String): FileEntity?

    /**
     * 软删除指定画作文件：标记为已删除并记录删除时间
     *
     * @param id 画作文件的唯一标识
     */
    @Query("UPDATE doodle_files SET is_deleted = 1, deleted_at = :deletedAt WHERE id = :id")
    suspend fun softDelete(id: Long, deletedAt: Long)

    /** 恢复已软删除的文件。 */
    @Query("UPDATE doodle_files SET is_deleted = 0, deleted_at = NULL WHERE id = :id")
    suspend fun restoreFile(id: Long)

    /** 硬删除文件记录。 */
    @Query("DELETE FROM doodle_files WHERE id = :id")
    suspend fun hardDelete(id: Long)

    /**
     * 清理已超过指定时间戳的软删除记录。
     *
     * @param expiryTime 过期阈值时间戳（毫秒），早于此时间的已删除记录将被硬删除
     */
    @Query("DELETE FROM doodle_files WHERE is_deleted = 1 AND deleted_at < :expiryTime")
    suspend fun cleanupExpiredDeletes(expiryTime: Long)

    /** 按内容哈希统计未删除的文件数量。 */
    @Query(
            "SELECT content_hash AS contentHash, COUNT(*) AS count FROM doodle_files WHERE is_deleted = 0 GROUP BY content_hash"
    )
    /**
     * All rows with an empty content_hash, such as those upgraded by MIGRATION_2_3, are counted as
     * one group.
     */
    suspend fun getContentHashStats(): List<FileHashStat>

    /** 更新数据路径。 */
    @Query("UPDATE doodle_files SET data_path = :dataPath WHERE id = :id")
    suspend fun updateDataPath(id: Long, dataPath: String)

    /** 清空指定文件的 drawing_data 字段。 */
    @Query("UPDATE doodle_files SET drawing_data = '' WHERE id = :id")
    suspend fun clearDrawingData(id: Long)

    companion object {
        /** content_hash of a record: SHA-256 (lowercase hex) over its title and each asset, in order. */
        fun calculateSha256(title: String, assets: List<Any>): String =
            Sha256Hex.sha256Hex(assets.joinToString(separator = "\n", prefix = title + "\n"))
    }
}
