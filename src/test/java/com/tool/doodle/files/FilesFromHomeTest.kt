/*
 * Drives the file features through the real home activity, as a user would, with a live database,
 * real files and a stub server for account calls. Shared helpers draw a stroke on the canvas,
 * press toolbar buttons by their content description, and poll while moving the main looper's
 * clock on, so the app's delayed work runs. Every test leaves the next one a clean state: the init
 * block resets the database, the account, the FileProvider roots and the BoardController singleton
 * before the compose rule launches the activity. tearDown closes the canvas and resets the
 * database again. The tests read results from three places, rows(), files under the app
 * directories, and the view model's UI state.
 */
package com.tool.doodle.files

import com.tool.doodle.engine.ActivityCanvas
import android.content.Context
import android.view.MotionEvent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.data.database.DoodleDatabase
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.Lifecycle
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BoardController
import unnamed.CubeArchiveCoordinator
import unnamed.DocumentManager
import com.tool.doodle.presentation.screen.home2.CubeImportActivity
import android.content.Intent
import android.net.Uri
import org.robolectric.Robolectric
import unnamed.PreferenceReader
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.fragment.app.DialogFragment
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.settings.clearFileProviderRoots
import com.tool.doodle.settings.login
import com.tool.doodle.stubserver.StubServerRule
import org.junit.ClassRule
import org.robolectric.annotation.GraphicsMode
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.home2.PageThumbnailFunction
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/** The files jobs, each driven from the home screen as the launcher starts it, with real rows and files. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h600dp")
class FilesFromHomeTest {
    companion object {
        /**
         * One stub server serves the whole class; login() below signs in against it.
         */
        @ClassRule @JvmField val stub = StubServerRule()
    }

    init {
        // This runs before the compose rule launches the activity, so the activity starts with an
        // empty database, no account, no FileProvider roots and a new board.
        TestDb.reset(); resetAccountState(); clearFileProviderRoots(); newBoard()
        // The privacy preference is stored as agreed before the home screen first reads it.
        PreferenceReader.put(ApplicationProvider.getApplicationContext(), "sp_key_agree_privacy_policy", true)
    }

    @get:Rule
    val compose = createAndroidComposeRule<DoodleHomeActivityCompose>()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The board as a new process's DoodleApplication sets it up (the singleton outlives each test's application). */
    private fun newBoard() {
        // Clearing the singleton makes getInstance build a new one, so no strokes or documents
        // carry over from an earlier test or an earlier activity.
        BoardController.instance = null
        BoardController.getInstance().init(context, R.style.Theme_Doodle)
    }
    /**
     * Property initializers run in declaration order, so this line must stay below compose, which
     * it wraps.
     */
    private val canvas = ActivityCanvas(compose)

    @After fun tearDown() {
        canvas.close()
        TestDb.reset()
    }

    private fun awaitHome() {
        // The FILE toolbar button is the sign that the home screen has composed.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("FILE").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
    }


    private fun touch(action: Int, x: Float, y: Float) = canvas.touch(action, x, y)

    /**
     * One horizontal stroke, 200 px long, from x 50 to x 250 at height y: a down event, ten moves
     * 20 px apart, and an up event. The tests count it as one operation on the board.
     */
    private fun stroke(y: Float) {
        touch(MotionEvent.ACTION_DOWN, 50f, y)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 50f + 20f * step, y)
        touch(MotionEvent.ACTION_UP, 250f, y)
        compose.waitForIdle()
    }

    /**
     * Reads 0 while no board is current, so waits on it are safe during loading.
     */
    private val operations: Int get() = BoardController.getInstance().currentBoard?.operations?.size ?: 0
    private fun rows() = runBlocking { DoodleDatabase.getInstance(context).fileDao().getAllFilesIncludingDeleted() }
    /** Waits while the main looper's clock moves on, so the app's delays (e.g. the 500 ms before a reset) run. */
    private fun waitFor(what: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); what() }
    /**
     * Matches substrings, so counts and dialog titles can be found by one of their words.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Draws a stroke and saves it through the toolbar's save button and the name sheet; the board is then cleared. */
    private fun drawAndSave(name: String): Int {
        stroke(100f)
        val drawn = operations
        toolbar("SAVE")
        // Waits for the name sheet to show before typing into its only text field.
        waitForText("保存并重置")
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        compose.onNodeWithText("完成").performClick()
        // Done only once the row exists and the board has been cleared, so the next step sees both
        // effects.
        waitFor { rows().any { it.fileName == name } && operations == 0 }
        return drawn
    }

    /** The undo/redo pair's default place (top right) covers these toolbar buttons, so they are pressed through their click action. */
    private fun toolbar(button: String) {
        compose.onNodeWithContentDescription(button).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun openFileList() {
        toolbar("FILE")
        // Waits for the file-count text, which shows once the list has loaded.
        waitForText("个文件")
    }

    private fun longPress(name: String) {
        compose.onNodeWithText(name).performTouchInput { longClick() }
        // A long press opens the item menu; its delete entry marks that it is open.
        waitForText("删除")
    }

    @Test
    fun saveAndResetThenTheFileIsListedByMonth() {
        awaitHome()
        drawAndSave("Lesson")
        // The saved board has to exist as a file directly in cube_files, not only as a row.
        assertTrue(File(context.filesDir, "cube_files").listFiles()!!.any { it.isFile })
        openFileList()
        waitForText("Lesson")
        // The month group shows its file count, 1 here.
        compose.onNodeWithText("1 个").assertExists()
        // the panel's close button closes it
        compose.onNodeWithContentDescription("关闭").performClick()
        waitFor { compose.onAllNodesWithText("本地文件").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun tappingAFileOpensItOntoTheBoard() {
        awaitHome()
        val drawn = drawAndSave("Lesson")
        openFileList()
        compose.onNodeWithText("Lesson").performClick()
        // The new database gives the first saved row id 1, and the view model has to hold it as
        // the open file.
        waitFor { operations == drawn && compose.activity.viewModel!!.takeId() == 1L }
        // the load ends with the file open, and no timeout follows
        waitFor { !compose.activity.viewModel!!.uiState.value.file.isFileLoading }
        // Moves the clock on 30 seconds so that any load timeout still pending would fire and show
        // its toast.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertNotEquals("文件加载超时，请重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun doubleTapRenamesTheFile() {
        awaitHome()
        drawAndSave("Lesson")
        openFileList()
        compose.onNodeWithText("Lesson").performTouchInput { doubleClick() }
        waitForText("重命名")
        compose.onNode(hasSetTextAction()).performTextReplacement("Lesson 2")
        compose.onNodeWithText("确定").performClick()
        waitFor { rows().single().fileName == "Lesson 2" }
        waitForText("Lesson 2")
    }

    @Test
    fun deleteAsksThenSoftDeletes() {
        awaitHome()
        drawAndSave("Lesson")
        openFileList()
        longPress("Lesson")
        compose.onNodeWithText("删除").performClick()
        waitForText("确定删除")
        // Once the confirmation is up, more than one node reads exactly 删除, so the last one in the
        // list is clicked.
        compose.onAllNodesWithText("删除")[compose.onAllNodesWithText("删除").fetchSemanticsNodes().size - 1].performClick()
        waitFor { rows().single().isDeleted }
        waitForText("暂无文件")
    }

    @Test
    fun unsavedChangesWarnThenSaveAndOpen() {
        awaitHome()
        drawAndSave("First")
        openFileList()
        compose.onNodeWithText("First").performClick()
        // Opening the saved file restores its single stroke.
        waitFor { operations == 1 }
        // This second stroke is an unsaved change, which makes the next open warn.
        stroke(200f)
        openFileList()
        compose.onNodeWithText("First").performClick()
        waitForText("未保存内容")
        compose.onNodeWithText("确认").performClick()
        // Confirming saves and then opens the file, so it reloads with both strokes, and the count
        // of one row shows the save went into the existing file.
        waitFor { operations == 2 && !compose.activity.viewModel!!.uiState.value.dialog.showUnsavedWarning }
        assertEquals(1, rows().size)
    }

    @Test
    fun pauseAutoSavesTheBoardAndAFreshHomeRestoresIt() {
        awaitHome()
        stroke(100f)
        val drawn = operations
        // Moving the activity back to STARTED pauses it, which starts the autosave.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        val latest = File(context.cacheDir, "autosave/latest.df")
        waitFor { latest.isFile && latest.length() > 0 }
        // A new process: the board starts empty and the home screen starts afresh.
        newBoard()
        // A second home activity, built by Robolectric beside the rule's one, stands in for a
        // fresh start; it is torn down by hand at the end.
        val fresh = Robolectric.buildActivity(DoodleHomeActivityCompose::class.java).setup()
        waitFor { operations == drawn }
        fresh.pause().stop().destroy()
    }

    @Test
    fun shareAFileAsACubeArchive() {
        awaitHome()
        drawAndSave("Lesson")
        openFileList()
        longPress("Lesson")
        compose.onNodeWithText("分享文件").performClick()
        // The shared file is named after the record, in cube_share under the cache directory.
        val cube = File(context.cacheDir, "cube_share/Lesson.cube")
        waitFor { cube.isFile }
        // A board without images is stored, and so shared, as its JSON; CubeImportActivity reads both forms.
        assertTrue(cube.readText().contains("boardList"))
        // The share intent is only recorded by Robolectric, so waiting for it to be started is the
        // whole check.
        waitFor { shadowOf(compose.activity).nextStartedActivity != null }
    }

    @Test
    fun aCubeFromAnotherAppIsImportedThroughCubeImportActivity() {
        awaitHome()
        // The export below runs after the canvas surface exists on the UI thread.
        compose.runOnUiThread { canvas.surface() }
        val json = DocumentManager.getInstance().exportJson()
        val cube = File(context.cacheDir, "incoming/Shared.cube").apply { parentFile!!.mkdirs() }
        CubeArchiveCoordinator.createArchive(cube, json, "doc-1", emptyList())
        // Opens the importer the way another app would, with a VIEW intent on the file's URI.
        val importer = Robolectric.buildActivity(CubeImportActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(cube))).setup().get()
        var home: Intent? = null
        // The importer hands the file on by starting the home activity; Robolectric only records
        // that intent.
        waitFor { home = shadowOf(importer).nextStartedActivity; home != null }
        assertEquals("com.tool.doodle.action.IMPORT_CUBE", home!!.action)
        // The recorded intent is delivered by hand to the running home activity, since Robolectric
        // does not start it.
        compose.runOnUiThread { compose.activity.handleIncomingIntent(home) }
        // The imported row takes its name from the file name without the .cube ending.
        waitFor { rows().any { it.fileName == "Shared" } }
    }

    @Test
    fun saveTheBoardToTheGallery() {
        awaitHome()
        stroke(100f)
        compose.onNodeWithContentDescription("SHARE").performClick()
        waitForText("保存图库")
        compose.onNodeWithText("保存图库").performClick()
        // saveError holds the outcome of the save, success included, and its filePath points at
        // the written image.
        waitFor { compose.activity.viewModel!!.uiState.value.save.saveError?.success == true }
        val image = File(compose.activity.viewModel!!.uiState.value.save.saveError!!.filePath!!)
        assertTrue(image.name.endsWith(".jpg") && image.parentFile!!.path.endsWith("cctool/doodleImage") && image.length() > 0)
        // The result sheet steps through its phases, then "打开图库" shows the image in a viewer and closes it.
        waitFor { runCatching { compose.onNodeWithText("打开图库").assertIsEnabled() }.isSuccess }
        compose.onNodeWithText("打开图库").performClick()
        val view = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://com.tool.doodle.fileprovider", "${view.data!!.scheme}://${view.data!!.authority}")
        // Opening the gallery clears the result and closes the sheet.
        waitFor { compose.activity.viewModel!!.uiState.value.save.saveError == null && compose.onAllNodesWithText("打开图库").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Native graphics make Bitmap pixels real, so the transparency of the shared PNG can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareTheBoardWithoutBackgroundThroughTheSystemShareSheet() {
        awaitHome()
        stroke(100f)
        compose.onNodeWithContentDescription("SHARE").performClick()
        waitForText("保留背景")
        val share = { compose.activity.viewModel!!.uiState.value.share }
        // Without VIP the background stays and membership is offered.
        compose.onNodeWithContentDescription("保留背景").performClick()
        val upsell = { compose.activity.supportFragmentManager.findFragmentByTag("VipUpsellBottomSheet") as DialogFragment? }
        // Without membership the toggle opens the VIP sheet and keeps the background setting on.
        waitFor { upsell() != null }
        assertTrue(share().saveWithBackground)
        upsell()!!.dismiss()
        // One day of VIP, given in seconds, lets the same toggle switch the background off.
        login(stub, vipSeconds = 86_400L)
        compose.onNodeWithContentDescription("保留背景").performClick()
        waitFor { !share().saveWithBackground }
        compose.onNodeWithContentDescription("分享").performClick()
        var chooser: Intent? = null
        waitFor { chooser = shadowOf(compose.activity.application).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps a SEND intent whose stream is a FileProvider content URI.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.tool.doodle.fileprovider", "${uri.scheme}://${uri.authority}")
        val png = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        // The corner pixel lies off the stroke, so with the background left out its alpha is 0.
        assertEquals(0, Color.alpha(png.getPixel(0, 0)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePagePreviewBarShowsTheDrawnPagesThumbnail() {
        awaitHome()
        // a black pen, as its swatch picks it
        compose.activity.viewModel!!.onEvent(HomeEvent.ColorSelection.SelectColor(Color.BLACK))
        waitFor { compose.activity.viewModel!!.uiState.value.pen.currentPenColor == Color.BLACK }
        stroke(100f)
        // the page indicator opens the preview bar; its card shows page 1 as the board renders it
        compose.onNodeWithText("1/1").performClick()
        waitFor { compose.onAllNodesWithContentDescription("Page 1").fetchSemanticsNodes().isNotEmpty() }
        // Renders page index 0 directly, rather than reading it from the preview card.
        val thumbnail = runBlocking { PageThumbnailFunction(compose.activity.viewModel!!)(0) }!!
        // a quarter of the 400 x 300 surface: the black stroke (y 100 -> 25) on the white board
        assertEquals(100 to 75, thumbnail.width to thumbnail.height)
        assertEquals(Color.BLACK, thumbnail.getPixel(150 / 4, 100 / 4))
        assertEquals(Color.WHITE, thumbnail.getPixel(150 / 4, 60 / 4))
    }
}
