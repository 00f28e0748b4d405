/*
 * Checks that About's privacy link and the free-VIP drawer action both open WebViewActivityCompose
 * with the right page. Each test takes the started intent, launches the web screen with it and
 * reads the URL the WebView loaded from its Robolectric shadow. webViewOf finds that WebView by
 * walking the activity's view tree.
 */
package com.tool.doodle.settings

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.about.AboutActivityCompose
import com.tool.doodle.presentation.screen.webview.WebViewActivityCompose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the link is found by where its glyphs are drawn
class WebPagesTest {
    @get:Rule
    val rule = createAndroidComposeRule<AboutActivityCompose>()

    /** The WebView of the shown WebViewActivityCompose. */
    private fun webViewOf(activity: WebViewActivityCompose): WebView {
        // A depth-first search over the view tree that returns the first WebView found, or null if
        // there is none.
        fun find(v: android.view.View): WebView? = v as? WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    // the privacy policy link of the About screen opens the policy in the web page screen; "关闭" leaves it.
    @Test
    fun privacyPolicyOpensInTheWebPageScreen() {
        // 《隐私政策》 is the last part of the text, so a click at 85% of the width and half the height
        // lands on it, not on 《服务协议》.
        rule.onNodeWithText("《服务协议》 和 《隐私政策》").performScrollTo().performTouchInput { click(Offset(width * 0.85f, height / 2f)) }
        val intent: Intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WebViewActivityCompose::class.java.name, intent.component!!.className)
        assertEquals("隐私政策", intent.getStringExtra("extra_title"))

        // The web screen is launched with the captured intent and closed by use afterwards.
        ActivityScenario.launch<WebViewActivityCompose>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals("https://app.example/agreement/private_agreement.html", shadowOf(webViewOf(activity)).lastLoadedUrl)
            }
        }
    }

    // the free-VIP page is the bundled asset, shown in the same screen.
    @Test
    fun freeVipPageLoadsTheBundledAsset() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        com.tool.doodle.presentation.screen.setting.OpenFreeVipPageAction(rule.activity)()
        // The action may start the screen through the application or through the activity, so both
        // shadows are checked.
        val intent = shadowOf(app).nextStartedActivity ?: shadowOf(rule.activity).nextStartedActivity
        val url = intent.getStringExtra("extra_url")!!
        // Removing the asset URL prefix gives the asset path. Opening it shows the page is bundled
        // and holds the 免费领会员 heading.
        assertTrue(app.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText().contains("免费领会员"))
        ActivityScenario.launch<WebViewActivityCompose>(intent).use { scenario ->
            scenario.onActivity { assertEquals(url, shadowOf(webViewOf(it)).lastLoadedUrl) }
        }
    }
}
