/*
 * Drives the settings screen, the home drawer and the home update check end to end on Robolectric
 * against the HTTP server of StubServerRule. The server is a class rule shared by every test, so
 * before each test the singletons are reset, the shipped version.json is written back and the
 * shipped remote config is served and waited for; an edit made by one test never reaches the next.
 * After each test the stored user and member info are blanked and the account state is reset.
 * Screens are opened through settings or withDrawer, the empty compose rule finds whatever compose
 * content the live activity shows, and started intents are read back with nextStarted.
 */
package com.tool.doodle.settings

import com.tool.doodle.home.markGuidesDone
import android.app.DownloadManager
import android.content.pm.ActivityInfo
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.onAllNodesWithText
import com.tool.doodle.presentation.screen.about.AboutActivityCompose
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.screen.login.LoginActivityCompose
import com.tool.doodle.presentation.screen.vip.OpenVipActivityCompose
import com.tool.doodle.presentation.task.TaskCenterActivity
import com.tool.doodle.stubserver.StubServer
import java.io.File
import java.nio.file.Files
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import com.tool.doodle.account.awaitMain
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.presentation.screen.setting.DeveloperAppsActivityCompose
import com.tool.doodle.presentation.screen.setting.SettingActivityCompose
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.vip.config.VipConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.GestureTracker
import unnamed.GuideSettings
import kotlinx.coroutines.MainScope
import unnamed.ClearScreenSettings
import unnamed.NetworkClient
import unnamed.OverlayModePreferences
import unnamed.PreferenceReader
import unnamed.ThemeColors
import unnamed.ThemeManager
import unnamed.ThemeMode
import unnamed.UserGuidePrefs
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        /**
         * A class rule keeps one server for the whole class, which is why its data files are
         * rewritten before every test.
         */
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun fresh() {
        resetSettingsState()
        // Restores the shipped version.json, because homeStartShowsAForcedUpdate overwrites it on
        // the shared server.
        stub.writeData("version.json", String(Files.readAllBytes(StubServer.defaultDataDir().resolve("version.json"))))
        // Blocks until the shipped config is applied, so every test starts with banner version 1
        // and the free-VIP entry off.
        serveDefaultConfig(stub)
    }

    /** The session store outlives the test: later tests start signed out. */
    @After
    fun signOut() {
        for (key in listOf("sp_key_user_info", "sp_key_member_info")) PreferenceReader.put(app, key, "")
        resetAccountState()
    }

    /** Flips the switch of the menu row titled [title]. */
    private fun toggle(title: String) {
        // The row's bounds are read after scrolling it into view, so they share one scroll
        // position with the switch bounds fetched next.
        val row = rule.onNodeWithText(title).performScrollTo().fetchSemanticsNode().boundsInRoot
        val switches = rule.onAllNodes(isToggleable())
        // Picks the first toggleable whose vertical centre lies between the title's top and one
        // extra title height below its bottom, because the switch can sit lower than the title
        // text. Example: a title spanning 100 to 140 accepts centres from 100 to 180. If none
        // matches, index is -1 and the lookup fails.
        val index = switches.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom + row.height }
        // The OnClick semantics action toggles the switch without a touch at an exact position.
        switches[index].performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * use closes the scenario once block returns, so every call starts a new activity that reads
     * the current stored state. The result of block is passed back.
     */
    private fun <T> settings(block: (ActivityScenario<SettingActivityCompose>) -> T): T =
        ActivityScenario.launch(SettingActivityCompose::class.java).use(block)

    // the drawer's "设置" opens the settings screen with its cards; a signed-in user can sign out there.
    @Test
    fun drawerOpensSettingsWithAccountCards() {
        withDrawer(rule) {
            rule.onNodeWithText("登录").performClick()
            // Signed out, the drawer offers 登录. The started login intent is popped here, so the
            // next nextStarted call sees the settings intent.
            assertEquals(LoginActivityCompose::class.java.name, nextStarted()!!.component!!.className)
            rule.onNodeWithText("设置").performScrollTo().performClick()
        }
        // Read after withDrawer has closed its scenario: the started intents stay on the shadow
        // application.
        assertEquals(SettingActivityCompose::class.java.name, nextStarted()!!.component!!.className)
        // Signing in first makes the settings screen show the account rows such as 退出登录.
        login(stub)
        settings {
            for (title in listOf("应用设置", "深色模式", "隐藏工具栏", "批注弹框提醒", "使用说明")) {
                rule.onNodeWithText(title).assertExists()
            }
            // Each tap's intent is popped right away, so every assertion sees only the screen
            // started by its own tap.
            for ((title, screen) in listOf("购买会员" to OpenVipActivityCompose::class, "任务中心" to TaskCenterActivity::class, "关于我们" to AboutActivityCompose::class)) {
                rule.onNodeWithText(title).performScrollTo().performClick()
                assertEquals(screen.java.name, nextStarted()!!.component!!.className)
            }
            rule.onNodeWithText("退出登录").performScrollTo().performClick()
            rule.onNodeWithText("确认退出").assertExists()
            rule.onNodeWithText("确定").performSemanticsAction(SemanticsActions.OnClick)
            // Lets the confirm dialog close and the sign-out settle before its effects are
            // checked.
            rule.waitForIdle()
            rule.onNodeWithText("确认退出").assertDoesNotExist()
            assertFalse(UserSession.getInstance().isLoggedIn())
            // The sign-out row only shows for a signed-in user, so its absence confirms the screen
            // noticed the sign-out.
            rule.onNodeWithText("退出登录").assertDoesNotExist()
        }
        // deleting the account stays local as written: it signs out
        login(stub)
        settings {
            rule.onNodeWithText("注销账号").performScrollTo().performClick()
            rule.onNodeWithText("确认注销").assertExists()
            rule.onNodeWithText("确定").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            assertFalse(UserSession.getInstance().isLoggedIn())
            rule.onNodeWithText("注销账号").assertDoesNotExist()
        }
    }

    // the home start asks the server for its version; a forced update has no "later" and installs what it downloads.
    @Test
    fun homeStartShowsAForcedUpdate() {
        // Server version 3 with min_version 2 is a forced update. By the rule versionComparison
        // checks, the installed version sits below 2, and forceUpdate is also true.
        stub.writeData("version.json", """{"version":3,"min_version":2,"describe":"修复若干问题","file":"${stub.server().url()}download/doodle.apk","enabled":true,"forceUpdate":true,"update":""}""")
        // Privacy agreed and guides done, so the home screen starts straight into its content and
        // the update check.
        PreferenceReader.put(app, "sp_key_agree_privacy_policy", true)
        markGuidesDone(app)
        ActivityScenario.launch(DoodleHomeActivityCompose::class.java).use {
            // Each poll lets compose settle before looking for the dialog title, because the
            // version check answers asynchronously.
            awaitMain { rule.waitForIdle(); rule.onAllNodesWithText("发现新版本").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("修复若干问题").assertExists()
            // A forced update offers no way to postpone.
            rule.onNodeWithText("稍后再说").assertDoesNotExist()
            rule.onNodeWithText("立即更新").performClick()
            // Robolectric's DownloadManager only records requests, so the test counts the request
            // instead of waiting for a download.
            val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
            awaitMain { rule.waitForIdle(); downloads.requestCount == 1 }
            // The shadow's request id isn't known, so ids 0 to 10 are searched and the first
            // recorded one is used. first throws if none is found.
            val id = (0L..10L).first { downloads.getRequest(it) != null }
            // Writes a file where the app expects the finished download, since the shadow never
            // downloads anything.
            File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "superboard_update.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
            // The completion broadcast carries the found id, which makes the app go on to install
            // the file.
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            // Peeks instead of popping, so the wait leaves the install intent in place while it
            // polls for the APK MIME type.
            awaitMain { rule.waitForIdle(); shadowOf(app).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
            // A forced update keeps its dialog up even after the installer has been started.
            rule.onNodeWithText("发现新版本").assertExists()
        }
    }

    // the dark-mode switch turns the theme dark at once and keeps it.
    @Test
    fun darkModeSwitchChangesTheTheme() = settings { scenario ->
        toggle("深色模式")
        rule.waitForIdle()
        assertEquals(ThemeMode.DARK, ThemeManager.getInstance(app).themeStateFlow.value)
        // onActivity runs on the main thread against the live window, so the status bar colour is
        // the one the theme change set.
        scenario.onActivity { assertEquals(ThemeColors.darkBackground.toArgb(), it.window.statusBarColor) }
        // The mode is stored by name, so it is still DARK when the app starts again.
        assertEquals("DARK", app.getSharedPreferences("theme_preferences", 0).getString("theme_mode", null))
    }

    // toolbar auto-hide is a VIP switch: refused with the upsell, then on for a VIP, with its delay.
    @Test
    fun toolbarAutoHideNeedsVipAndKeepsItsDelay() {
        settings {
            toggle("隐藏工具栏")
            // assertExists throws until the upsell appears, so runCatching turns it into a
            // condition awaitMain can poll.
            awaitMain { rule.waitForIdle(); runCatching { rule.onNodeWithText("自动隐藏工具栏 权限提示").assertExists() }.isSuccess }
            // A refused switch leaves the stored setting off.
            assertFalse(GuideSettings(app).isAutoHideEnabled())
        }
        // 86_400 seconds grants one day of membership, enough for the VIP switch to be accepted.
        login(stub, vipSeconds = 86_400)
        settings {
            toggle("隐藏工具栏")
            awaitMain { rule.waitForIdle(); GuideSettings(app).isAutoHideEnabled() }
            rule.onNodeWithText("5秒").performClick()
            // The delay is stored in seconds: choosing 5秒 stores 5.
            assertEquals(5, GuideSettings(app).getAutoHideDelay())
            // what the home canvas asks while drawing
            GestureTracker(app, MainScope()).currentState().let { assertTrue(it.isActive()); assertEquals(5000L, it.delayMillis) }
        }
    }

    // the drawer's scale control panel switch is a VIP switch; stored where the board reads it.
    @Test
    fun scaleControlPanelSwitchNeedsVip() {
        withDrawer(rule) {
            toggle("显示控制面板")
            // Same polling pattern as the toolbar test: the upsell shows when a user without VIP
            // flips the switch.
            awaitMain { rule.waitForIdle(); runCatching { rule.onNodeWithText("显示控制面板 权限提示").assertExists() }.isSuccess }
            // The switch state is read back through NetworkClient.isVisible, and a refused switch
            // leaves it false.
            assertFalse(NetworkClient(app).isVisible())
            // While the panel is off, its 100% zoom label is nowhere on screen.
            rule.onNodeWithText("100%").assertDoesNotExist()
        }
        login(stub, vipSeconds = 86_400)
        withDrawer(rule) {
            toggle("显示控制面板")
            // With VIP the stored flag turns on, which the poll waits for before checking the
            // screen.
            awaitMain { rule.waitForIdle(); NetworkClient(app).isVisible() }
            // the home screen behind the drawer shows the panel at once
            awaitMain { rule.waitForIdle(); rule.onAllNodesWithText("100%").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    // landscape lock tells the home screen to turn; the confirm switches are stored where the board asks.
    @Test
    fun landscapeLockAndConfirmSwitches() {
        // home is the drawer's host activity, so its requestedOrientation shows whether the lock
        // reached the home screen.
        withDrawer(rule) { home ->
            toggle("横屏锁定")
            // The confirm switches start on, so a single toggle turns them off.
            toggle("清屏弹框提醒")
            rule.waitForIdle()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.requestedOrientation)
        }
        // Read after the drawer's scenario has closed, which shows the value was stored and not
        // just held by the screen.
        assertFalse(ClearScreenSettings(app).isShowConfirmDialog())
        settings {
            toggle("批注弹框提醒")
            rule.waitForIdle()
            // The annotation confirm switch, flipped on the settings screen, is stored the same
            // way.
            assertFalse(OverlayModePreferences(app).isShowConfirmDialog())
        }
    }

    // the remote config's banner shows on the settings screen until closed; a new version shows again.
    @Test
    fun bannerIsDismissedPerVersion() {
        settings {
            rule.onNodeWithText("开通会员，解锁全部功能").assertExists()
            rule.onNodeWithContentDescription("关闭").performClick()
            rule.onNodeWithText("开通会员，解锁全部功能").assertDoesNotExist()
        }
        // A new activity still hides the banner, so the dismissal is stored per banner version.
        settings { rule.onNodeWithText("开通会员，解锁全部功能").assertDoesNotExist() }
        // The edit only works if config.json holds that exact text, spacing included. If it
        // doesn't match, the config is unchanged and the applied condition never holds.
        serveConfig(stub, { it.replace("\"version\": \"1\", \"content\"", "\"version\": \"2\", \"content\"") }) {
            VipConfigManager.bannerConfig?.version == "2"
        }
        // the new version is not among the dismissed ones, and the banner is for users without VIP
        assertFalse(unnamed.BannerStorage.isVersionDismissed("2") || com.tool.doodle.vip.VipFeatureManager.isPaidVip())
        // the screen takes the new config as it arrives
        settings { awaitMain { rule.waitForIdle(); rule.onAllNodesWithText("开通会员，解锁全部功能").fetchSemanticsNodes().isNotEmpty() } }
    }

    // "使用说明" opens the guide sheet with its tabs, and its "new" mark goes once seen.
    @Test
    fun userGuideSheetOpensWithTabs() = settings {
        // State was reset before the test, so the guide starts unseen.
        assertFalse(UserGuidePrefs.isSeen())
        rule.onNodeWithText("使用说明").performClick()
        rule.onNodeWithText("使用指南").assertExists()
        rule.onNodeWithText("批注模式").performClick()
        rule.onNodeWithText("批注模式与穿透模式").assertExists()
        // Opening the guide sheet is enough to mark it seen.
        assertTrue(UserGuidePrefs.isSeen())
    }

    // the drawer offers the developer apps and the free-VIP page as the remote config says.
    @Test
    fun drawerEntriesFollowTheRemoteConfig() {
        // The shipped config has free_member_act set to false, as serveDefaultConfig checks. The
        // wait covers both flags, since both drawer entries depend on them.
        serveConfig(stub, { it.replace("\"free_member_act\": \"false\"", "\"free_member_act\": \"true\"") }) {
            VipConfigManager.isFreeMemberActEnabled && VipConfigManager.isDeveloperAppsEnabled
        }
        withDrawer(rule) {
            rule.onNodeWithText("开发者应用").performScrollTo().performClick()
            assertEquals(DeveloperAppsActivityCompose::class.java.name, nextStarted()!!.component!!.className)
            rule.onNodeWithText("免费领会员").performScrollTo().performClick()
            // The free-VIP entry starts a web screen with the bundled asset URL in extra_url.
            assertEquals("file:///android_asset/free_vip_activity.html", nextStarted()!!.getStringExtra("extra_url"))
        }
    }
}
