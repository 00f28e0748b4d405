/*
 * Covers the update check, download and install reached from the About screen, the once-a-day
 * limit on checks, and the feedback form, all against one StubServerRule server shared by the
 * class. serveVersion rewrites the version.json the server answers with, and each test triggers a
 * check and waits for the dialog or text it expects. Before each test the cached update answer and
 * the FileProvider roots are cleared and About is launched; after each test it is closed. The
 * download is simulated: a file is written at the expected path and the completion broadcast is
 * sent by hand.
 */
package com.tool.doodle.settings

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.After
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.account.awaitMain
import com.tool.doodle.presentation.screen.about.AboutActivityCompose
import com.tool.doodle.presentation.screen.feedback.FeedbackActivityCompose
import com.tool.doodle.stubserver.StubServerRule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PreferenceReader
import unnamed.UpdateManager

@RunWith(RobolectricTestRunner::class)
class UpdateAndFeedbackTest {
    companion object {
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var about: ActivityScenario<AboutActivityCompose>

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Defaults give a non-forced update with minimum version 1. The download URL points at the
     * test server.
     */
    private fun serveVersion(version: Int, minVersion: Int = 1, force: Boolean = false) = stub.writeData(
        "version.json",
        """{"version":$version,"min_version":$minVersion,"describe":"修复若干问题","file":"${stub.server().url()}download/doodle.apk","enabled":true,"forceUpdate":$force,"update":""}"""
    )

    /**
     * The 立即更新 button only exists while an update dialog is shown.
     */
    private fun dialogShown() = rule.onAllNodesWithText("立即更新").fetchSemanticsNodes().isNotEmpty()

    @Before
    fun openAbout() {
        // The cached answer is static on UpdateManager, so a previous test's result would
        // otherwise be shown without asking the server.
        UpdateManager.cachedUpdateInfo = null
        // The install URI comes from FileProvider, whose cached roots would still point at an
        // earlier test's directories.
        clearFileProviderRoots()
        about = ActivityScenario.launch(AboutActivityCompose::class.java)
    }

    @After
    fun closeAbout() = about.close()

    // "检查更新" finds the newer version on the server; "立即更新" downloads it and, once the
    // download is done, hands the APK to the package installer.
    @Test
    fun checkFindsUpdateThenDownloadInstalls() {
        serveVersion(2)
        rule.onNodeWithText("检查更新").performClick()
        // Polls because the check answers asynchronously after the click.
        awaitMain { rule.waitForIdle(); dialogShown() }
        rule.onNodeWithText("修复若干问题").assertExists()

        rule.onNodeWithText("立即更新").performClick()
        awaitMain { rule.waitForIdle(); shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount == 1 }
        // The shadow's download id isn't known, so ids 0 to 10 are searched for the first recorded
        // request.
        val id = shadowOf(app.getSystemService(DownloadManager::class.java)).let { dm ->
            (0L..10L).first { dm.getRequest(it) != null }
        }
        // Written where the app expects the finished APK, since Robolectric's DownloadManager
        // downloads nothing.
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "superboard_update.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        rule.waitForIdle()

        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK goes to the installer as a content URI from the app's FileProvider, not as a
        // file path.
        assertEquals("com.tool.doodle.fileprovider", install.data!!.authority)
    }

    // Only a strictly higher server version is an update; below the server's minimum it is forced.
    @Test
    fun versionComparison() {
        val manager = UpdateManager(app)
        fun check(): unnamed.UpdateState {
            var result: unnamed.UpdateState? = null
            // checkVersion is a suspend call, so it runs in About's lifecycleScope and the result
            // is polled from the test thread.
            about.onActivity { it.lifecycleScope.launch { result = manager.checkVersion() } }
            awaitMain { result != null }
            return result!!
        }
        serveVersion(1)
        // A server version equal to the installed one is no update.
        assertEquals(unnamed.UpdateState.Idle, check())
        serveVersion(0)
        // A lower server version is also no update.
        assertEquals(unnamed.UpdateState.Idle, check())
        serveVersion(2)
        // One version higher is an update, optional because the installed version meets
        // min_version 1.
        assertEquals(false, (check() as unnamed.UpdateState.Success).updateInfo.isForceUpdate)
        serveVersion(3, minVersion = 2)
        // min_version 2 is above the installed version, so the update is forced even though
        // forceUpdate is false.
        assertEquals(true, (check() as unnamed.UpdateState.Success).updateInfo.isForceUpdate)
    }

    // Within 24 hours of the last check the About screen shows the remembered answer and asks no one.
    @Test
    fun checksAtMostOncePerDay() {
        serveVersion(1)
        rule.onNodeWithText("检查更新").performClick()
        awaitMain { rule.waitForIdle(); rule.onAllNodesWithText("当前为最新版").fetchSemanticsNodes().isNotEmpty() }
        // The stored time of the last check, in milliseconds, is what the daily limit compares
        // against.
        val checkedAt = PreferenceReader.get(app, "update_last_check_time", 0L) as Long
        assertTrue(checkedAt > 0)

        serveVersion(2)
        rule.onNodeWithText("检查更新").performClick()
        rule.waitForIdle()
        // The server now offers version 2, but the remembered "latest" answer is shown, so no
        // dialog appears.
        assertTrue("still the remembered answer", !dialogShown())

        // Moves the stored time back 24 hours and 1 ms, checkedAt − 86_400_000 − 1, so more than a
        // day has passed and the next click asks the server again.
        PreferenceReader.put(app, "update_last_check_time", checkedAt - 24 * 60 * 60 * 1000L - 1)
        rule.onNodeWithText("检查更新").performClick()
        awaitMain { rule.waitForIdle(); dialogShown() }
    }

    // the feedback form (reached from About) sends what was typed to the server and says thanks.
    @Test
    fun feedbackArrivesAtTheServer() {
        rule.onNodeWithText("意见反馈").performClick()
        lateinit var intent: Intent
        // About started the form from its own activity, so the intent is read from that activity's
        // shadow.
        about.onActivity { intent = shadowOf(it).nextStartedActivity }
        assertEquals(FeedbackActivityCompose::class.java.name, intent.component!!.className)
        // About is closed before the form is launched with the captured intent.
        about.close()

        ActivityScenario.launch<FeedbackActivityCompose>(intent).use { feedback ->
            rule.onNodeWithText("请描述您遇到的问题或建议").performTextInput("橡皮擦太小了")
            rule.onNodeWithText("联系方式（选填）").performTextInput("13800000000")
            rule.onNodeWithText("提交").performClick()
            // Each feedback entry the server records holds the text at index 1 and the contact at
            // index 2.
            awaitMain { rule.waitForIdle(); stub.server().feedback().any { it[1] == "橡皮擦太小了" } }
            awaitMain { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == "感谢您提的宝贵建议，我们会认真参考" }
            assertEquals("13800000000", stub.server().feedback().last()[2])
            // After a successful submit the form finishes itself.
            feedback.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
