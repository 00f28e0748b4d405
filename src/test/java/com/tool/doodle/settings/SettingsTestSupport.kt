/*
 * Shared helpers for the settings tests: they reset process singletons between Robolectric runs,
 * sign in against StubServerRule's server, serve edited remote config and open the home drawer.
 * Robolectric creates a new Application per test while statics survive, so resetSettingsState and
 * clearFileProviderRoots clear every cache that would keep an earlier application or its
 * directories. serveConfig waits for in-flight HTTP calls, writes the edited config, refreshes
 * VipConfigManager and polls until the test's own condition holds. serveDefaultConfig uses that to
 * restore the shipped config before each SettingsTest.
 */
package com.tool.doodle.settings

import com.tool.doodle.home.markGuidesDone
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.Modifier
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.account.awaitMain
import com.tool.doodle.account.resetAccountState
import com.tool.doodle.presentation.screen.login.state.LoginViewModel
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.stubserver.StubServer
import com.tool.doodle.stubserver.StubServerRule
import java.nio.file.Files
import com.tool.doodle.vip.config.VipConfigManager
import org.robolectric.Shadows.shadowOf
import com.tool.doodle.http.RetrofitClient
import okhttp3.OkHttpClient
import org.junit.Assert.fail
import org.robolectric.util.ReflectionHelpers
import unnamed.BannerStorage
import unnamed.MembershipSyncManager
import unnamed.PreferenceReader
import unnamed.RequestWechatLoginJob
import unnamed.ServiceLocator
import unnamed.ThemeManager
import unnamed.UserSession

/**
 * A getter, so each access returns the current test's application, never one captured earlier.
 */
val app: Application get() = ApplicationProvider.getApplicationContext()

/**
 * Process singletons outlive Robolectric's per-test application: each test starts from fresh ones. That
 * includes the lifecycle library's shared AndroidViewModelFactory, which would hand the first test's
 * application to every later AndroidViewModel.
 */
fun resetSettingsState() {
    resetAccountState()
    // Nulling each private instance field makes the next getInstance build a new object bound to
    // the current application.
    for (owner in listOf(ServiceLocator::class.java, ThemeManager::class.java)) {
        owner.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
    clearFileProviderRoots()
    // the banner store keeps the first application's preferences
    ReflectionHelpers.setStaticField(BannerStorage::class.java, "sharedPreferences", null)
    BannerStorage.init(app)
    val factory = ViewModelProvider.AndroidViewModelFactory::class.java
    // Clears every static field whose type is the factory itself, whatever its name, so the next
    // AndroidViewModel gets a factory holding the current application.
    factory.declaredFields.filter { it.type == factory && Modifier.isStatic(it.modifiers) }
        .forEach { it.isAccessible = true; it.set(null, null) }
}

/** FileProvider keeps each authority's roots, which hold an earlier test's files directory. */
fun clearFileProviderRoots() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

/** Signs in through the app's WeChat login against the stand-in; with [vipSeconds] the server grants that much membership. */
fun login(stub: StubServerRule, vipSeconds: Long = 0) {
    // The view model is built directly and given the application as context, so the login runs
    // without the login screen.
    val vm = LoginViewModel().apply { context = app }
    // nanoTime makes every login's code unique, so two logins in one test don't share a code.
    RequestWechatLoginJob(vm, "settings-" + System.nanoTime()).run()
    // Waits until the login job stops loading. After that, UserSession holds the signed-in user,
    // which the VIP step below needs.
    awaitMain { !vm.uiState.value.isLoading }
    if (vipSeconds > 0) {
        // userId!! fails the test if the login did not produce a user.
        stub.server().grantMembership(UserSession.getInstance().userId!!, vipSeconds)
        var synced = false
        MembershipSyncManager.getInstance(app).requestMembership(object : MembershipSyncManager.SyncCallback {
            // synced only turns true once the sync reports VIP, and the poll below waits for that.
            override fun onSuccess(expirationTime: String, isVipMember: Boolean) { synced = isVipMember }
            // A sync error fails the test at once instead of letting the wait run out.
            override fun onError(errorMessage: String) = fail(errorMessage)
        })
        awaitMain { synced }
    }
}

/** Serves [edit] of the stand-in's remote config and waits until the app has applied it. */
fun serveConfig(stub: StubServerRule, edit: (String) -> String, applied: () -> Boolean) {
    // fetches still under way answer with the old config: they land first, not after the new one
    val http = ReflectionHelpers.getField<OkHttpClient>(RetrofitClient.instance(), "okHttp")
    // Lets running fetches finish first, so an old response cannot arrive after the new config and
    // overwrite it.
    awaitMain { http.dispatcher.runningCallsCount() == 0 }
    // The edit is applied to the config as currently served, so edits within one test build on
    // each other.
    stub.writeData("config.json", edit(stub.readData("config.json")))
    VipConfigManager.initialize(app)
    VipConfigManager.refresh()
    // applied is the caller's own check that the new values are in use.
    awaitMain(done = applied)
}

/** Starts the app at its home screen (privacy agreed on an earlier run), opens the drawer like a user and runs [block]. */
fun <T> withDrawer(rule: ComposeTestRule, block: (FragmentActivity) -> T): T {
    PreferenceReader.put(app, "sp_key_agree_privacy_policy", true)
    // Marking the guides done keeps the onboarding guides from covering the drawer button.
    markGuidesDone(app)
    ActivityScenario.launch(DoodleHomeActivityCompose::class.java).use { scenario ->
        rule.onNodeWithContentDescription("NAV_DRAWER_V2").performClick()
        rule.waitForIdle()
        // The activity is captured through onActivity on the main thread, then handed to block.
        lateinit var home: FragmentActivity
        scenario.onActivity { home = it }
        // Returning from inside use closes the home scenario once block finishes.
        return block(home)
    }
}

/** The stand-in's remote config as shipped, applied: the VIP switches are VIP features, the banner is version 1. */
fun serveDefaultConfig(stub: StubServerRule) = serveConfig(stub, { String(Files.readAllBytes(StubServer.defaultDataDir().resolve("config.json"))) }) {
    // All three checks hold only for the shipped config, so a config left edited by an earlier
    // test never satisfies the wait.
    VipConfigManager.getFeatureConfig("auto_hide_toolbar")?.enabled == true && VipConfigManager.bannerConfig?.version == "1" &&
        !VipConfigManager.isFreeMemberActEnabled
}

/**
 * Pops the next intent started through the application, or null when none was started.
 */
fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
