/*
 * Each test restarts VipConfigManager against the stub server's config.json and watches the
 * server's answered count to know when a fetch was served and handled. freshConfig first lets the
 * app's own start fetch finish, then restores the file as first read, so one test's changes do not
 * reach the next.
 */
package com.tool.doodle.account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.stubserver.StubServer
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.vip.config.VipConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceReader

/** The remote config is fetched at start, applied, cached, and read back from the cache when the server fails. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    companion object {
        @ClassRule
        @JvmField
        val stub = StubServerRule()

        /**
         * Read lazily, once per class, before any test rewrites the file.
         */
        private val servedConfig by lazy { stub.readData("config.json") }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** What the app's start does, once per process; the test's process outlives its application. */
    private fun startConfig() {
        // Clearing appContext lets initialize run as on a first start, fetching again.
        VipConfigManager::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(VipConfigManager, null)
        VipConfigManager.initialize(app)
    }

    /** Waits until the server has answered once more and the answer has been handled. */
    private fun answered(action: () -> Unit) {
        val before = stub.server().answeredCount()
        action()
        // This waits only for the count to rise. The 200 ms sleep and the single idle after it
        // give the answer's handling time to reach the main looper.
        awaitMain { stub.server().answeredCount() > before }
        Thread.sleep(200)
        awaitMain { true }
    }

    private fun serveChangedConfig() {
        // Makes four exact-text replacements: features free from false to true, version 1.0.1 to
        // 2.0.0, multi_page no longer requiring VIP, and banner version 1 to 7. A replacement that
        // matches nothing changes nothing, and the asserts below would then fail.
        stub.writeData(
            "config.json",
            stub.readData("config.json")
                .replace("\"vip_features_free\": \"false\"", "\"vip_features_free\": \"true\"")
                .replace("\"version\": \"1.0.1\"", "\"version\": \"2.0.0\"")
                .replace("{\"id\": \"multi_page\", \"name\": \"多画板\", \"description\": \"创建和管理多个画板\", \"enabled\": true, \"requiresVip\": true}",
                    "{\"id\": \"multi_page\", \"name\": \"多画板\", \"description\": \"创建和管理多个画板\", \"enabled\": true, \"requiresVip\": false}")
                .replace("\"settingsBanner\": {\"enabled\": true, \"version\": \"1\"", "\"settingsBanner\": {\"enabled\": true, \"version\": \"7\"")
        )
    }

    @Before
    fun freshConfig() {
        // let the fetch of the app's own start finish first
        Thread.sleep(500)
        // Follows 500 ms of real time with one idle of the main looper.
        awaitMain { true }
        stub.writeData("config.json", servedConfig)
    }

    @Test
    fun changedConfigIsAppliedCachedAndKeptWhenTheServerIsDown() {
        serveChangedConfig()
        answered { startConfig() }
        assertTrue(VipConfigManager.isVipFeaturesFree)
        assertEquals("2.0.0", VipConfigManager.currentConfig.version)
        assertFalse(VipConfigManager.getFeatureConfig("multi_page")!!.requiresVip)
        assertEquals("7", VipConfigManager.bannerConfig!!.version)
        // The cache saved under vip_config_cache must hold the new version.
        assertTrue((PreferenceReader.get(app, "vip_config_cache", "") as String).contains("2.0.0"))

        // the next start finds no server: the cached config is in force
        val url = System.getProperty(StubServer.BASE_URL_PROPERTY)
        System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        try {
            // With nothing answering there is no count to wait for, so a single idle covers the
            // failed fetch.
            startConfig()
            awaitMain { true }
        } finally {
            System.setProperty(StubServer.BASE_URL_PROPERTY, url)
        }
        // Both values now come from the cache written by the first start.
        assertTrue(VipConfigManager.isVipFeaturesFree)
        assertFalse(VipConfigManager.getFeatureConfig("multi_page")!!.requiresVip)
    }

    @Test
    fun failedAnswerLeavesTheConfigInForce() {
        answered { startConfig() }
        assertEquals("1.0.1", VipConfigManager.currentConfig.version)
        // A lone brace is malformed JSON, but the server still answers, so the count rises.
        stub.writeData("config.json", "{")
        answered { VipConfigManager.refresh() }
        // The malformed answer is ignored, and the config loaded at start stays in force.
        assertEquals("1.0.1", VipConfigManager.currentConfig.version)
        assertTrue(VipConfigManager.getFeatureConfig("multi_page")!!.requiresVip)
    }
}
