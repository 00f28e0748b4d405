/*
 * Exercises DatabaseFileRepository together with SaveFileCoroutine against the real database and
 * the files under filesDir/cube_files. One test covers the record lifecycle: a plain save, an
 * update in place, a rename, removal through isAvailable and the payload moved to
 * cube_files_trash. Another saves with an image, which stores a ZIP archive instead of plain JSON
 * and exposes its assets. The last forces the promotion of a staged file to fail and checks that
 * neither the row, the cube_stage entry nor the staged file survives.
 */
package com.tool.doodle.files

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.data.database.DoodleDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DatabaseFileRepository
import unnamed.ImageAsset
import unnamed.SaveFileCoroutine
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var repo: DatabaseFileRepository
    private val board = """{"boardId":"b1","type":1,"formatVersion":212,"boardList":[{"boardId":"b1","backgroundColor":-14736852}]}"""

    /**
     * Each test gets a fresh repository over a reset database.
     */
    @Before fun setUp() { TestDb.reset(); repo = DatabaseFileRepository(context) }
    @After fun tearDown() = TestDb.reset()

    /**
     * Only plain files directly under cube_files count, so the .staging directory and the files
     * inside it are left out.
     */
    private fun storedFiles() = File(context.filesDir, "cube_files").listFiles { f -> f.isFile }.orEmpty().toList()

    @Test
    fun saveListRenameOpenAndSoftDelete() = runBlocking {
        // A null id creates a new record, and the empty image list makes the stored payload the
        // board JSON itself.
        val saved = SaveFileCoroutine(repo, null, "Notes", emptyList(), board, -14736852, 1, 0, )().getOrThrow()
        assertEquals(1, storedFiles().size)
        assertEquals(board, storedFiles().single().readText())
        assertEquals(listOf("Notes"), repo.listRecords().getOrThrow().map { it.fileName })
        assertEquals(board, repo.loadRecordData(saved.id).getOrThrow())

        // A second save of the same file updates its row and keeps its storage key.
        val changed = board.replace("b1", "b2")
        // Passing the saved id with a null name updates that record, and the file count stays at
        // one, showing the payload was replaced in place.
        SaveFileCoroutine(repo, saved.id.toLong(), null, emptyList(), changed, -14736852, 1, 0)().getOrThrow()
        assertEquals(1, storedFiles().size)
        assertEquals(changed, repo.loadRecordData(saved.id).getOrThrow())

        assertTrue(repo.updateRecord(saved.id, "Renamed").isSuccess)
        assertEquals(listOf("Renamed"), repo.listRecords().getOrThrow().map { it.fileName })

        // The checks after isAvailable expect the record to be gone from the list and the payload
        // moved into cube_files_trash under the same dataPath. They also expect the row to stay in
        // the table with isDeleted set, and loading it to fail.
        assertTrue(repo.isAvailable(saved.id).getOrThrow())
        assertTrue(repo.listRecords().getOrThrow().isEmpty())
        assertTrue(storedFiles().isEmpty())
        val row = DoodleDatabase.getInstance(context).fileDao().getAllFilesIncludingDeleted().single()
        assertTrue(row.isDeleted)
        assertEquals(changed, File(context.filesDir, "cube_files_trash/${row.dataPath}").readText())
        assertTrue(repo.loadRecordData(saved.id).isFailure)
    }

    @Test
    fun saveWithImagesStoresACubeArchive() = runBlocking {
        val image = File(context.cacheDir, "layer.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val saved = SaveFileCoroutine(repo, null, "With image", listOf(ImageAsset("asset-1", image, "image/png", 8, 8)), board, 0, 1, 0)().getOrThrow()
        // With an image present the stored file starts with "PK", the ZIP signature, instead of
        // the JSON text.
        assertEquals("PK", storedFiles().single().readBytes().copyOf(2).toString(Charsets.US_ASCII))
        assertEquals(board, repo.loadRecordData(saved.id).getOrThrow())
        // fetchSettings maps each asset id to the path of an extracted file, and that file's bytes
        // must equal the source image's.
        val assets = repo.fetchSettings(saved.id).getOrThrow()
        assertTrue(File(assets.getValue("asset-1")).readBytes().contentEquals(image.readBytes()))
        val shared = File(context.cacheDir, "share.cube")
        // Writes the record out as a shareable file and reports true on success.
        assertTrue(repo.uploadFile(saved.id, shared).getOrThrow())
    }

    @Test
    fun failedSaveRollsBackRowAndStagedFile() = runBlocking {
        // The target of the first row's payload is taken by a directory, so promoting the staged file fails.
        val key = repo.storage.hashKey("Broken@@1")
        // The directory is left non-empty so the promotion of the staged file cannot replace it.
        File(context.filesDir, "cube_files/$key").apply { mkdirs(); File(this, "x").writeText("x") }
        val result = SaveFileCoroutine(repo, null, "Broken", emptyList(), board, 0, 1, 0)()
        assertTrue(result.isFailure)
        val db = DoodleDatabase.getInstance(context)
        assertTrue(db.fileDao().getAllFilesIncludingDeleted().isEmpty())
        // Rollback has to clear all three traces: the row, the cube_stage entry and the staged
        // file.
        assertTrue(db.cubeStageDao().getAll().isEmpty())
        assertTrue(File(context.filesDir, "cube_files/.staging").listFiles().orEmpty().isEmpty())
        assertFalse(repo.listRecords().getOrThrow().any { it.fileName == "Broken" })
    }
}
