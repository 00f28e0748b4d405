/*
 * awaitMain polls a condition while idling Robolectric's main looper, and resetAccountState drops
 * process-wide login state so each test starts logged out.
 */
package com.tool.doodle.account

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import unnamed.MembershipSyncManager
import unnamed.UserSession

/** Runs the main looper (where API answers arrive) until [done] holds. */
fun awaitMain(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    // Idles once before the first check, so answers already posted are handled.
    shadowOf(Looper.getMainLooper()).idle()
    while (!done()) {
        // fail throws and ends the loop; the 10 ms sleep leaves real time for network threads to
        // post answers.
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Process singletons outlive Robolectric's per-test application: start each test from a fresh session. */
fun resetAccountState() {
    // Clearing the private static instance makes the next getInstance build a fresh manager.
    MembershipSyncManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    UserSession.refresh()
}
