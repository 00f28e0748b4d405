/*
 * Maps one row of the doodle_files table to a data class that Room reads and writes, each stored
 * property under an explicit column name. Two properties, isPending and pendingSince, have no
 * column and live only in memory. Room builds entities through the secondary constructor, which
 * sets them to false and null, so every entity loaded from the database starts out not pending.
 */
package com.tool.doodle.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both indices are plain rather than unique, so several rows may share a content hash or a data
 * path.
 */
@Entity(
    tableName = "doodle_files",
    indices = [
        Index(value = ["content_hash"], name = "index_doodle_files_content_hash"),
        Index(value = ["data_path"], name = "index_doodle_files_data_path")
    ]
)
data class FileEntity @Ignore constructor(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "file_name")
    val fileName: String,

    @ColumnInfo(name = "drawing_data")
    val drawingData: String,

    @ColumnInfo(name = "data_path", defaultValue = "''")
    val dataPath: String = "",

    @ColumnInfo(name = "background_color")
    val backgroundColor: Int,

    @ColumnInfo(name = "page_count")
    val pageCount: Int,

    @ColumnInfo(name = "current_page_index")
    val currentPageIndex: Int,

    @ColumnInfo(name = "file_size")
    val fileSize: Long,

    @ColumnInfo(name = "version")
    val version: Int,

    @ColumnInfo(name = "app_version")
    val appVersion: String?,

    @ColumnInfo(name = "created_at")
    val createdAt: Long,

    @ColumnInfo(name = "updated_at")
    val updatedAt: Long,

    @ColumnInfo(name = "is_deleted")
    val isDeleted: Boolean = false,

    @ColumnInfo(name = "deleted_at")
    val deletedAt: Long? = null,

    @ColumnInfo(name = "is_synced")
    val isSynced: Boolean = false,

    @ColumnInfo(name = "cloud_id")
    val cloudId: String? = null,

    @ColumnInfo(name = "last_sync_at")
    val lastSyncAt: Long? = null,

    @ColumnInfo(name = "content_hash")
    val contentHash: String = "",

    // In memory only (no column): set while the row's payload is still being staged.
    @Ignore
    val isPending: Boolean = false,

    @Ignore
    val pendingSince: Long? = null
) {
    /** The constructor Room reads rows with: every column, no pending state. */
    constructor(id: Long, fileName: String, drawingData: String, dataPath: String, backgroundColor: Int, pageCount: Int,
        currentPageIndex: Int, fileSize: Long, version: Int, appVersion: String?, createdAt: Long, updatedAt: Long,
        isDeleted: Boolean, deletedAt: Long?, isSynced: Boolean, cloudId: String?, lastSyncAt: Long?, contentHash: String) :
        this(id, fileName, drawingData, dataPath, backgroundColor, pageCount, currentPageIndex, fileSize, version, appVersion,
            createdAt, updatedAt, isDeleted, deletedAt, isSynced, cloudId, lastSyncAt, contentHash, false, null)
}
