/*
 * Provides the app's Room database with the doodle_files and cube_stage tables at schema version
 * 6, shared as one instance per process. getInstance builds it lazily through createDatabase, and
 * the builder registers four step migrations. A file at version 2, 3, 4 or 5 is upgraded one
 * version at a time up to 6 when Room first opens it. No migration starts at version 1 and no
 * destructive fallback is set, so Room cannot open a version 1 file.
 */
package com.tool.doodle.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tool.doodle.data.database.dao.CubeStageDao
import com.tool.doodle.data.database.dao.FileDao
import com.tool.doodle.data.database.entity.CubeStageEntity
import com.tool.doodle.data.database.entity.FileEntity

/**
 * 涂鸦数据库单例，管理画作文件与 cube_stage 表的 Room 数据库实例。
 */
@Database(
        entities = [FileEntity::class, CubeStageEntity::class],
        version = 6,
        exportSchema = true
)
/**
 * Room generates the concrete subclass, and the version here must equal the end version of the
 * last registered migration, which is 6.
 */
abstract class DoodleDatabase : RoomDatabase() {

    /** 涂鸦文件读写数据访问对象 */
    abstract fun fileDao(): FileDao

    /** cube_stage 表数据访问对象 */
    abstract fun cubeStageDao(): CubeStageDao

    companion object {

        /** 数据库文件名 */
        private const val DATABASE_NAME = "doodle_database.db"

        /** 单例实例，@Volatile 保证多线程可见性 */
        @Volatile private var instance: DoodleDatabase? = null

        /**
         * 获取数据库单例实例。
         * 使用双重检查锁定（DCL）模式确保并发安全。
         *
         * @param context 用于获取应用上下文的 Context 实例
         * @return DoodleDatabase 数据库单例
         */
        fun getInstance(context: Context): DoodleDatabase {
            // 第一次检查：避免已初始化时每次都进入同步块
            return instance ?: synchronized(this) {
                // 第二次检查：防止多个线程同时通过第一次检查后重复创建
                instance ?: createDatabase(context.applicationContext).also { instance = it }
            }
        }

        /**
         * 创建数据库实例，配置版本迁移。
         */
        private fun createDatabase(context: Context): DoodleDatabase {
            // getInstance passes the application context here, so the cached instance never holds
            // an Activity; the migrations run when the database is first opened, not during build.
            return Room.databaseBuilder(
                                    context,
                                    DoodleDatabase::class.java,
                                    DATABASE_NAME
                            )
                            .addMigrations(
                                    MIGRATION_2_3,
                                    MIGRATION_3_4,
                                    MIGRATION_4_5,
                                    MIGRATION_5_6
                            )
                            .build()
        }

        /** 数据库迁移：版本 2 -> 3，为 doodle_files 表添加 content_hash 列。 */
        private val MIGRATION_2_3 =
                object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // SQLite requires a default when adding a NOT NULL column, so every
                        // existing row gets an empty content_hash.
                        database.execSQL(
                                "ALTER TABLE doodle_files ADD COLUMN content_hash TEXT NOT NULL DEFAULT ''"
                        )
                        // IF NOT EXISTS matters because the 4 to 5 step issues this same statement
                        // again.
                        database.execSQL(
                                "CREATE INDEX IF NOT EXISTS index_doodle_files_content_hash ON doodle_files(content_hash)"
                        )
                    }
                }

        /** 数据库迁移：版本 3 -> 4，删除 thumbnails 表。 */
        private val MIGRATION_3_4 =
                object : Migration(3, 4) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // IF EXISTS lets this step succeed on a file that never had the thumbnails
                        // table.
                        database.execSQL("DROP TABLE IF EXISTS thumbnails")
                    }
                }

        /**
         * 数据库迁移：版本 4 -> 5，为 doodle_files 表添加 data_path 列并构建索引。
         */
        private val MIGRATION_4_5 =
                object : Migration(4, 5) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Existing rows get an empty data_path, following the same default pattern
                        // as content_hash.
                        database.execSQL(
                                "ALTER TABLE doodle_files ADD COLUMN data_path TEXT NOT NULL DEFAULT ''"
                        )
                        // data_path 列添加索引
                        database.execSQL(
                                "CREATE INDEX IF NOT EXISTS index_doodle_files_data_path ON doodle_files(data_path)"
                        )
                        // content_hash 列添加索引
                        database.execSQL(
                                "CREATE INDEX IF NOT EXISTS index_doodle_files_content_hash ON doodle_files(content_hash)"
                        )
                    }
                }

        /** 数据库迁移：版本 5 -> 6，新增 cube_stage 表。 */
        private val MIGRATION_5_6 =
                object : Migration(5, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Room checks the migrated schema against CubeStageEntity, so these
                        // columns, types and nullability must match it; backup_path is the only
                        // nullable column, matching its String? field.
                        database.execSQL(
                                "CREATE TABLE IF NOT EXISTS `cube_stage` (`id` TEXT NOT NULL, `relative_path` TEXT NOT NULL, `temp_path` TEXT NOT NULL, `backup_path` TEXT, `state` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                        )
                        // The index name must be the one Room derives from the entity's unique
                        // relative_path index, or schema validation after migration fails.
                        database.execSQL(
                                "CREATE UNIQUE INDEX IF NOT EXISTS `index_cube_stage_relative_path` ON `cube_stage` (`relative_path`)"
                        )
                    }
                }
    }
}
