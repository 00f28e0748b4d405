package com.tool.doodle.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * cube_stage 表实体，relative_path 唯一。
 */
@Entity(
        tableName = "cube_stage",
        indices = [androidx.room.Index(value = ["relative_path"], unique = true)]
)
/**
 * Columns, nullability and the unique relative_path index must stay in step with MIGRATION_5_6,
 * which creates this table by hand.
 */
data class CubeStageEntity @JvmOverloads constructor(
        @PrimaryKey val id: String,
        @ColumnInfo(name = "relative_path") val relativePath: String, // 相对路径
        @ColumnInfo(name = "temp_path") val tempPath: String, // 临时文件路径
        @ColumnInfo(name = "backup_path") val backupPath: String?, // 备份文件路径，可空
        @ColumnInfo(name = "state") val state: String,
        @ColumnInfo(name = "updated_at") val updatedAt: Long, // 更新时间戳
        // In memory only (no column): where the staged file was promoted to.
        @Ignore val targetPath: String? = null
)
