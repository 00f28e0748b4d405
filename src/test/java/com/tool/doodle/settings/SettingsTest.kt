package com.tool.doodle.settings

import android.content.pm.ActivityInfo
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
import com.tool.doodle.presentation.screen.setting.DeveloperAppsActivityCompose
import com.tool.doodle.presentation.screen.setting.SettingActivityCompose
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.vip.config.VipConfigManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppEvent
import unnamed.GuideSettings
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
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun fresh() {
        resetSettingsState()
        serveDefaultConfig(stub)
    }

    /** Flips the switch of the menu row titled [title]. */
    private fun toggle(title: String) {
        val row = rule.onNodeWithText(title).performScrollTo().fetchSemanticsNode().boundsInRoot
        val switches = rule.onAllNodes(isToggleable())
        val index = switches.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom + row.height }
        switches[index].performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun <T> settings(block: (ActivityScenario<SettingActivityCompose>) -> T): T =
        ActivityScenario.launch(SettingActivityCompose::class.java).use(block)

    // S1: the drawer's "设置" opens the settings screen with its cards; a signed-in user can sign out there.
    @Test
    fun drawerOpensSettingsWithAccountCards() {
        withDrawer { rule.onNodeWithText("设置").performScrollTo().performClick() }
        assertEquals(SettingActivityCompose::class.java.name, nextStarted()!!.component!!.className)
        login(stub)
        settings {
            for (title in listOf("应用设置", "深色模式", "隐藏工具栏", "批注弹框提醒", "使用说明", "购买会员", "关于我们")) {
                rule.onNodeWithText(title).assertExists()
            }
            rule.onNodeWithText("退出登录").performScrollTo().performClick()
            rule.onNodeWithText("确认退出").assertExists()
            rule.onNodeWithText("确定").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            rule.onNodeWithText("确认退出").assertDoesNotExist()
            assertFalse(UserSession.getInstance().isLoggedIn())
            rule.onNodeWithText("退出登录").assertDoesNotExist()
        }
    }

    // S2: the dark-mode switch turns the theme dark at once and keeps it.
    @Test
    fun darkModeSwitchChangesTheTheme() = settings { scenario ->
        toggle("深色模式")
        rule.waitForIdle()
        assertEquals(ThemeMode.DARK, ThemeManager.getInstance(app).themeStateFlow.value)
        scenario.onActivity { assertEquals(ThemeColors.darkBackground.toArgb(), it.window.statusBarColor) }
        assertEquals("DARK", app.getSharedPreferences("theme_preferences", 0).getString("theme_mode", null))
    }

    // S3: toolbar auto-hide is a VIP switch: refused with the upsell, then on for a VIP, with its delay.
    @Test
    fun toolbarAutoHideNeedsVipAndKeepsItsDelay() {
        settings {
            toggle("隐藏工具栏")
            awaitMain { rule.waitForIdle(); runCatching { rule.onNodeWithText("自动隐藏工具栏 权限提示").assertExists() }.isSuccess }
            assertFalse(GuideSettings(app).isAutoHideEnabled())
        }
        login(stub, vipSeconds = 86_400)
        settings {
            toggle("隐藏工具栏")
            awaitMain { rule.waitForIdle(); GuideSettings(app).isAutoHideEnabled() }
            rule.onNodeWithText("5秒").performClick()
            assertEquals(5, GuideSettings(app).getAutoHideDelay())
        }
    }

    // S4: the drawer's scale control panel switch is a VIP switch; stored where the board reads it.
    @Test
    fun scaleControlPanelSwitchNeedsVip() {
        withDrawer {
            toggle("显示控制面板")
            awaitMain { rule.waitForIdle(); runCatching { rule.onNodeWithText("显示控制面板 权限提示").assertExists() }.isSuccess }
            assertFalse(NetworkClient(app).isVisible())
        }
        login(stub, vipSeconds = 86_400)
        withDrawer {
            toggle("显示控制面板")
            awaitMain { rule.waitForIdle(); NetworkClient(app).isVisible() }
        }
    }

    // S5 + S6: landscape lock tells the home screen to turn; the confirm switches are stored where the board asks.
    @Test
    fun landscapeLockAndConfirmSwitches() {
        val codes = mutableListOf<Int>()
        val home = object {
            @Subscribe
            fun onEvent(event: AppEvent) { codes += event.code }
        }
        EventBus.getDefault().register(home)
        try {
            withDrawer {
                toggle("横屏锁定")
                toggle("清屏弹框提醒")
                rule.waitForIdle()
            }
            assertTrue(5 in codes)
            assertEquals(true, PreferenceReader.get(app, "landscape_locked", false))
            assertFalse(ClearScreenSettings(app).isShowConfirmDialog())
        } finally {
            EventBus.getDefault().unregister(home)
        }
        settings {
            toggle("批注弹框提醒")
            rule.waitForIdle()
            assertFalse(OverlayModePreferences(app).isShowConfirmDialog())
        }
    }

    // S7: the remote config's banner shows on the settings screen until closed; a new version shows again.
    @Test
    fun bannerIsDismissedPerVersion() {
        settings {
            rule.onNodeWithText("开通会员，解锁全部功能").assertExists()
            rule.onNodeWithContentDescription("关闭").performClick()
            rule.onNodeWithText("开通会员，解锁全部功能").assertDoesNotExist()
        }
        settings { rule.onNodeWithText("开通会员，解锁全部功能").assertDoesNotExist() }
        serveConfig(stub, { it.replace("\"version\": \"1\", \"content\"", "\"version\": \"2\", \"content\"") }) {
            VipConfigManager.bannerConfig?.version == "2"
        }
        settings { rule.onNodeWithText("开通会员，解锁全部功能").assertExists() }
    }

    // S8: "使用说明" opens the guide sheet with its tabs, and its "new" mark goes once seen.
    @Test
    fun userGuideSheetOpensWithTabs() = settings {
        assertFalse(UserGuidePrefs.isSeen())
        rule.onNodeWithText("使用说明").performClick()
        rule.onNodeWithText("使用指南").assertExists()
        rule.onNodeWithText("批注模式").performClick()
        rule.onNodeWithText("批注模式与穿透模式").assertExists()
        assertTrue(UserGuidePrefs.isSeen())
    }

    // S9 + S10: the drawer offers the developer apps and the free-VIP page as the remote config says.
    @Test
    fun drawerEntriesFollowTheRemoteConfig() {
        serveConfig(stub, { it.replace("\"free_member_act\": \"false\"", "\"free_member_act\": \"true\"") }) {
            VipConfigManager.isFreeMemberActEnabled && VipConfigManager.isDeveloperAppsEnabled
        }
        withDrawer {
            rule.onNodeWithText("开发者应用").performScrollTo().performClick()
            assertEquals(DeveloperAppsActivityCompose::class.java.name, nextStarted()!!.component!!.className)
            rule.onNodeWithText("免费领会员").performScrollTo().performClick()
            assertEquals("file:///android_asset/free_vip_activity.html", nextStarted()!!.getStringExtra("extra_url"))
        }
    }
}
