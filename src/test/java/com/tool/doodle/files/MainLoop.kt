/*
 * Runs suspending app code on the IO dispatcher while the test thread keeps draining the main
 * looper. Code that hops to Dispatchers.Main therefore still completes, where blocking the main
 * thread would stall it.
 */
package com.tool.doodle.files

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs suspending app code off the test (main) thread while the main looper keeps turning, so code
 * that switches to Dispatchers.Main can finish.
 */
fun <T> onMainLoop(timeoutMs: Long = 20_000, block: suspend CoroutineScope.() -> T): T {
    @Suppress("OPT_IN_USAGE")
    val result = GlobalScope.async(Dispatchers.IO, block = block)
    val end = System.currentTimeMillis() + timeoutMs
    // Each pass runs every queued main-thread task, then sleeps 5 ms, until the job completes or
    // the timeout passes.
    while (!result.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(5)
    }
    // The job has finished, so await returns at once, with its result or its exception rethrown.
    return runBlocking { result.await() }
}
