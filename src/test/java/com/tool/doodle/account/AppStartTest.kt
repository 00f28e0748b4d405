/*
 * Checks that the started application has initialised the analytics SDK and installed the crash
 * reporter's default handler.
 */
package com.tool.doodle.account

import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.DoodleApplication
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start brings up analytics and crash reporting. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun analyticsAndCrashReportingStartWithTheApp() {
        // Asking for the context as DoodleApplication fails unless that is the application class
        // in use.
        ApplicationProvider.getApplicationContext<DoodleApplication>()
        assertTrue(UMConfigure.getInitStatus())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // On failure the message is the handler's class name; with no handler the name is empty
        // and fails the prefix check.
        assertTrue(handler?.javaClass?.name.toString(), handler?.javaClass?.name.orEmpty().startsWith("com.tencent.bugly"))
    }
}
