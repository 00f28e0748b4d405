/*
 * Tests SaveBusiness through a BoardHost and a DatabaseFileRepository that both use the database
 * TestDb resets before and after each test. Each test draws a stroke on the main dispatcher, then
 * saves or exports and checks the result, the stored records or the decoded pixels. The anonymous
 * LongSlot keeps its one id in a field of this test instance, so no id carries over between tests.
 */
package com.tool.doodle.files

import android.graphics.BitmapFactory
import android.graphics.Color
import com.tool.doodle.engine.BoardHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.ActivityHolder
import unnamed.BoardController
import unnamed.DatabaseFileRepository
import unnamed.FileOpResult
import unnamed.LongSlot
import unnamed.SaveBusiness

/** The rules under saving and exporting: more than one page needs VIP (MULTI_PAGE); an export without background is a transparent PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveOpenExportTest {
    private lateinit var host: BoardHost
    private lateinit var repo: DatabaseFileRepository
    /**
     * Holds one nullable id. offerId succeeds only when the offered id equals the held one, and
     * then clears it. Offering 5 while holding 5 returns true and leaves null; offering 6 returns
     * false and keeps 5.
     */
    private val slot = object : LongSlot {
        var current: Long? = null
        override fun takeId() = current
        override fun offerId(id: Long?) = (current == id).also { if (it) current = null }
        override fun setId(id: Long?) { current = id }
    }
    private lateinit var save: SaveBusiness

    @Before fun setUp() {
        // Resetting before the repository is built makes it open a fresh database instance, not
        // one left by an earlier test.
        TestDb.reset()
        host = BoardHost()
        repo = DatabaseFileRepository(host.activity)
        save = SaveBusiness(repo, slot, ActivityHolder(host.activity.applicationContext))
    }

    /**
     * The host is closed first, then the database instance is dropped, so the next test's setUp
     * starts from nothing.
     */
    @After fun tearDown() { host.close(); TestDb.reset() }

    @Test
    fun savingTwoPagesNeedsVip() = onMainLoop {
        withContext(Dispatchers.Main) { host.stroke(50f to 100f, 250f to 100f) }
        // A second board makes two pages, which saving refuses without VIP.
        withContext(Dispatchers.Main) { BoardController.getInstance().createBoard() }
        assertTrue(save.saveBoard("Two pages") is FileOpResult.FileError.VipRequired)
        // The refused save stores no record at all.
        assertTrue(repo.listRecords().getOrThrow().isEmpty())
    }

    @Test
    fun exportWritesAJpegOnTheBackgroundOrATransparentPng() = onMainLoop {
        withContext(Dispatchers.Main) { host.stroke(50f to 100f, 250f to 100f) }
        val jpeg = save.saveAsImage(withBackground = true)
        assertNotNull(jpeg)
        assertTrue(jpeg!!.endsWith(".jpg") && jpeg.contains("cctool/doodleImage"))
        val withBackground = BitmapFactory.decodeFile(jpeg)
        // Exported on the background, even the corner pixel is fully opaque.
        assertEquals(255, Color.alpha(withBackground.getPixel(0, 0)))

        val png = save.saveAsImage(withBackground = false)!!
        assertTrue(png.endsWith(".png"))
        val signature = BitmapFactory.decodeFile(png)
        // Without the background the corner stays fully transparent, while the centre pixel
        // carries some alpha.
        assertEquals(0, Color.alpha(signature.getPixel(0, 0)))
        assertTrue(Color.alpha(signature.getPixel(signature.width / 2, signature.height / 2)) > 0)
    }
}
