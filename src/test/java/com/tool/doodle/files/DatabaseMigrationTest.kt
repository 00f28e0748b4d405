/*
 * Builds a version-2 database file by hand with raw SQLite, then opens it through the app's own
 * classes to check that the upgrade keeps its rows. It also checks that the thumbnails table is
 * replaced by cube_stage and that the later file migration moves the inline board into file
 * storage. The steps depend on each other's state: the repository opens and upgrades the database,
 * the migration tool clears the old cache, and FileMigrationContinuation rewrites the row the
 * repository reads again at the end.
 */
package com.tool.doodle.files

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.data.database.DoodleDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DatabaseFileRepository
import unnamed.FileMigrationContinuation
import unnamed.FileMigrationTool
import unnamed.clearOldThumbnailCache
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The reset runs on both sides of the test, so the hand-built database file is written into a
     * clean state.
     */
    @Before fun setUp() = TestDb.reset()
    @After fun tearDown() = TestDb.reset()

    @Test
    fun version2DatabaseMigratesTo6AndKeepsItsFiles() = runBlocking {
        // The database directory may not exist yet in a fresh Robolectric app, and SQLite cannot
        // create the file without it.
        val path = context.getDatabasePath("doodle_database.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL(
                "CREATE TABLE doodle_files (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, file_name TEXT NOT NULL, " +
                    "drawing_data TEXT NOT NULL, background_color INTEGER NOT NULL, page_count INTEGER NOT NULL, " +
                    "current_page_index INTEGER NOT NULL, file_size INTEGER NOT NULL, version INTEGER NOT NULL, app_version TEXT, " +
                    "created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL, deleted_at INTEGER, " +
                    "is_synced INTEGER NOT NULL, cloud_id TEXT, last_sync_at INTEGER)"
            )
            // A table that the upgrade is expected to drop; the sqlite_master query below checks
            // that it is gone.
            db.execSQL("CREATE TABLE thumbnails (id INTEGER PRIMARY KEY NOT NULL, path TEXT)")
            db.insert("doodle_files", null, ContentValues().apply {
                put("file_name", "Old board"); put("drawing_data", """{"boardList":[]}"""); put("background_color", 0)
                put("page_count", 1); put("current_page_index", 0); put("file_size", 16); put("version", 1)
                put("created_at", 1L); put("updated_at", 2L); put("is_deleted", 0); put("is_synced", 0)
            })
            // Sets SQLite's user_version, which is what Room reads to choose the migrations to run
            // when the database is next opened.
            db.version = 2
        }

        // The first repository call opens the database through DoodleDatabase, which upgrades it
        // from version 2.
        val repo = DatabaseFileRepository(context)
        val files = repo.listRecords().getOrThrow()
        assertEquals(listOf("Old board"), files.map { it.fileName })
        // A row from before data_path is read from its inline drawing_data.
        assertEquals("""{"boardList":[]}""", repo.loadRecordData(files.single().id).getOrThrow())
        // Looking for both names in sqlite_master and finding exactly one, cube_stage, shows the
        // drop and the create in one query.
        val db = DoodleDatabase.getInstance(context).openHelper.readableDatabase
        db.query("SELECT name FROM sqlite_master WHERE name IN ('thumbnails', 'cube_stage')").use { c ->
            c.moveToFirst(); assertEquals(1, c.count); assertEquals("cube_stage", c.getString(0))
        }

        // Old thumbnail caches are cleared and counted.
        File(context.cacheDir, "cctool/thumbnails").apply { mkdirs(); File(this, "t1.png").writeText("x"); File(this, "t2.png").writeText("x") }
        // The returned count is the number of files removed, two here, and the directory itself
        // must be gone as well.
        assertEquals(2, FileMigrationTool(context).clearOldThumbnailCache())
        assertEquals(false, File(context.cacheDir, "cctool/thumbnails").exists())

        // The file migration then moves the inline board into file storage.
        val result = FileMigrationContinuation(FileMigrationTool(context))()
        // A single inline row gives a migrated count of one.
        assertEquals(1, result.migrated)
        val row = DoodleDatabase.getInstance(context).fileDao().getAllFiles().single()
        // After the move the inline column is emptied and dataPath names the file under
        // filesDir/cube_files.
        assertEquals("", row.drawingData)
        assertEquals("""{"boardList":[]}""", File(context.filesDir, "cube_files/${row.dataPath}").readText())
        // The same id still loads the same JSON, now read from the file instead of the column.
        assertEquals("""{"boardList":[]}""", repo.loadRecordData(files.single().id).getOrThrow())
    }
}
