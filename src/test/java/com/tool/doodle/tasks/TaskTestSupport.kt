/*
 * Shared support for the task tests. FreshAdState is a JUnit rule that clears static holders and
 * caches before each test, re-registers the reward consumer, and drops the ad-state store
 * afterwards. Its blocking helper runs store suspend calls from test code. waitFor and waitForText
 * poll a condition while draining Robolectric's main looper and Compose, so asynchronous store
 * work completes between checks.
 */
package com.tool.doodle.tasks

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.ad.core.storage.AdStateStore
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.AdManagerProvider
import unnamed.AdRewardConsumer
import unnamed.DailyTaskCache
import unnamed.OverlayFlags
import unnamed.TaskManagerHolder

/**
 * A fresh process for each test: Robolectric keeps the app's singletons between tests, so the
 * ad-state store and the holders built on it start again over this test's files, and the reward
 * host is registered again as DoodleApplication does at start.
 */
class FreshAdState : ExternalResource() {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Looked up on every access rather than kept, so it always follows the store the provider
     * currently holds.
     */
    val store: AdStateStore get() = AdStateStoreProvider.get(app)

    override fun before() {
        // Nulling these static instance fields makes each holder build itself again over this
        // test's store the next time it is asked.
        ReflectionHelpers.setStaticField(AdManagerProvider::class.java, "instance", null)
        // AndroidX keeps the first test's Application for every later AndroidViewModel.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        ReflectionHelpers.setStaticField(TaskManagerHolder::class.java, "instance", null)
        // The cached task JSON and parsed tasks are cleared so an earlier test's config is not
        // reused.
        DailyTaskCache.cachedJson = null
        DailyTaskCache.cachedTasks = null
        OverlayFlags.enabled = false
        // Registered after the resets, so the consumer is bound to this test's application and
        // store.
        AdRewardConsumer.register(app)
    }

    // The app's start-up opens the store of the next test's files: the one of this test goes with it.
    override fun after() {
        AdStateStoreProvider.clearForTesting()
    }

    /**
     * The block runs with the store as its receiver, so tests call store methods directly, for
     * example state.blocking { getTaskRewardCount(id) }.
     */
    fun <T> blocking(block: suspend AdStateStore.() -> T): T = runBlocking { store.block() }
}

/**
 * Waits for [condition] while running the main looper: the store's work resumes on the main thread
 * through its looper, which Compose's own waitUntil doesn't run under Robolectric.
 */
fun ComposeTestRule.waitFor(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Each round first idles the main looper, then lets Compose settle, and only then checks
        // the condition.
        shadowOf(Looper.getMainLooper()).idle()
        waitForIdle()
        if (condition()) return
        // The deadline is checked after the condition, so a condition that turns true on the last
        // round still passes.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // The short sleep gives background threads time to progress between rounds.
        Thread.sleep(10)
    }
}

fun ComposeTestRule.waitForText(text: String) =
    waitFor(text) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
