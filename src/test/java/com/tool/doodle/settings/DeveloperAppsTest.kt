/*
 * Checks that tapping a promoted app on the developer apps screen starts a market or web intent,
 * and pins down the fallback order AppMarketLauncher walks. Robolectric's package manager starts
 * with no handler for market or https VIEW intents, so install registers one per step, and
 * launched pops the next started activity from the shadow application so each step is inspected on
 * its own. With checkActivities(true), starting an intent that nothing resolves throws instead of
 * being recorded, so the launcher has to choose a resolvable target. Build.MANUFACTURER is
 * overwritten through reflection to pick the maker whose market is preferred.
 */
package com.tool.doodle.settings

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.screen.setting.DeveloperAppsActivityCompose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import unnamed.AppMarketLauncher
import unnamed.PromotedAppsCatalog

@RunWith(RobolectricTestRunner::class)
class DeveloperAppsTest {
    @get:Rule
    val rule = createAndroidComposeRule<DeveloperAppsActivityCompose>()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Lets [pkg] (or any app, when null) answer VIEW intents of [scheme]. */
    private fun install(scheme: String, pkg: String?) {
        // With a null pkg the component gets a package derived from the scheme alone, so a second
        // null install for the same scheme reuses it through addActivityIfNotPresent.
        val name = ComponentName(pkg ?: "com.example.viewer.$scheme", "Viewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(name)
        // CATEGORY_DEFAULT is required because implicit startActivity resolution only matches
        // filters that carry it.
        shadowOf(app.packageManager).addIntentFilterForActivity(name, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme)
        })
    }

    /**
     * nextStartedActivity removes what it returns, so each call sees only what was started since
     * the previous call, or null.
     */
    private fun launched(): Intent? = shadowOf(app).nextStartedActivity

    // tapping an app on the developer apps screen opens its page in the phone maker's market.
    @Test
    fun tappingAnAppOpensItsMarketPage() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        shadowOf(app).checkActivities(true)
        install("market", "com.xiaomi.market")
        // Only the maker's market package has a market filter here, so the tap should produce an
        // intent pinned to that package.
        rule.onNodeWithText("用车记账").performClick()
        val intent = launched()!!
        assertEquals(Uri.parse("market://details?id=com.example.carnotes"), intent.data)
        // The explicit package shows the maker's market was chosen over a generic market handler.
        assertEquals("com.xiaomi.market", intent.`package`)
    }

    // The order a tap tries: the maker's market, any market, the app's web page, the maker's web page, a toast.
    @Test
    fun marketFallbackOrder() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        shadowOf(app).checkActivities(true)
        // Both apps are picked by their position in promotedApps, so this test depends on the
        // catalog's order.
        val carNotes = PromotedAppsCatalog.promotedApps[0]
        val antiWithdraw = PromotedAppsCatalog.promotedApps[2]

        // No handler for any scheme exists yet, so every step fails and only the toast is left.
        // AppMarketLauncher is invoked as a function.
        AppMarketLauncher(app, carNotes)()
        // Under checkActivities(true) the failed attempts leave no started intent behind.
        assertNull("nothing can open it yet", launched())
        assertEquals(1, ShadowToast.shownToastCount())

        // A generic https viewer makes the web steps resolvable but no market step.
        install("https", null)
        AppMarketLauncher(app, carNotes)()
        // carNotes lands on the maker's store page built from its package id, which means it has
        // no web page of its own to try first.
        assertEquals("https://app.mi.com/details?id=com.example.carnotes", launched()!!.dataString)
        AppMarketLauncher(app, antiWithdraw)()
        // antiWithdraw has a fallbackUrl, and its own web page comes before the maker's web page.
        assertEquals(antiWithdraw.fallbackUrl, launched()!!.dataString)

        // Once any market handler exists, a market intent beats both web steps.
        install("market", null)
        AppMarketLauncher(app, carNotes)()
        // The maker's market is not installed, so the market intent carries no package and any
        // market may take it.
        launched()!!.let { assertEquals("market", it.data!!.scheme); assertNull(it.`package`) }

        install("market", "com.xiaomi.market")
        // With the maker's market present it comes first, and the intent is pinned to that
        // package.
        AppMarketLauncher(app, carNotes)()
        assertEquals("com.xiaomi.market", launched()!!.`package`)
    }
}
