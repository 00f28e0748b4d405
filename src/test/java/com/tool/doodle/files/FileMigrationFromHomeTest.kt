/*
 * Starts the home activity over a database that holds one board stored inline and a cache that
 * holds one old thumbnail. It then waits until the start-up work has both moved that board into a
 * file and removed the thumbnail. The fixtures are set in the init block, so they exist before the
 * compose rule launches the activity.
 */
package com.tool.doodle.files

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.data.database.DoodleDatabase
import com.tool.doodle.data.database.entity.FileEntity
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.PreferenceReader
import java.io.File
import java.util.concurrent.TimeUnit

/** Starting the home screen (privacy agreed) moves boards kept inline by older versions into file storage and clears the old thumbnail cache. */
@RunWith(RobolectricTestRunner::class)
class FileMigrationFromHomeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The JSON stored inline, and expected back byte for byte from the migrated file.
     */
    private val board = """{"boardId":"b1","type":1,"formatVersion":212,"boardList":[{"boardId":"b1"}]}"""
    private val thumbnail = File(context.cacheDir, "cctool/thumbnails/1.png")

    /**
     * JUnit builds the test instance before it applies its rules, so this block runs before the
     * compose rule starts the activity that does the migration.
     */
    init {
        TestDb.reset()
        PreferenceReader.put(context, "sp_key_agree_privacy_policy", true)
        // The thumbnail file only has to exist; its eight zero bytes carry no image.
        thumbnail.parentFile!!.mkdirs(); thumbnail.writeBytes(ByteArray(8))
        runBlocking { DoodleDatabase.getInstance(context).fileDao().insert(FileEntity(fileName = "Old", drawingData = board, backgroundColor = 0, pageCount = 1, currentPageIndex = 0, fileSize = 0, version = 1, appVersion = "2.0", createdAt = 1, updatedAt = 1)) }
    }

    @get:Rule
    val compose = createAndroidComposeRule<DoodleHomeActivityCompose>()

    @After fun tearDown() = TestDb.reset()

    /**
     * getAllFilesIncludingDeleted is used so that the row is found whatever its deleted flag is;
     * single() also fails if the migration duplicated it.
     */
    private fun row() = runBlocking { DoodleDatabase.getInstance(context).fileDao().getAllFilesIncludingDeleted().single() }

    @Test
    fun startMigratesInlineBoardsAndClearsOldThumbnails() {
        // Each poll moves the main looper's clock on by 50 ms so delayed start-up work runs.
        // Waiting on both conditions means neither job has been left undone when the asserts run.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); !thumbnail.exists() && row().dataPath.isNotBlank() }
        assertEquals("", row().drawingData)
        assertEquals(board, File(context.filesDir, "cube_files/${row().dataPath}").readText())
    }
}
