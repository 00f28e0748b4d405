/*
 * The class rule starts the stub server once, and the compose rule supplies the frame clock the
 * settle loop advances. The test launches the launcher activity and interleaves real sleeps with
 * looper time and frame time. Inside onActivity it draws the decor view into a bitmap and gathers
 * texts, where texts walks views and, at a Compose root, hands over to collect for its semantics
 * nodes.
 */
package com.tool.doodle

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.tool.doodle.http.RetrofitClient
import com.tool.doodle.stubserver.StubServerRule
import com.tool.doodle.vip.config.VipConfigManager
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): boots the app under Robolectric from its manifest, the way a launcher would,
 * with the backend stand-in of stubs/server running, lets the main looper run until the screen settles, writes the
 * screen to target/start-screen.png and prints the texts on it. It asserts nothing and is not part of the test run
 * (`mvn -B test -Pstart`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * As a class rule, one server serves every test in the class and is up before any test method
     * starts.
     */
    companion object {
        // the app's server: stubs/server, started on a free port; the app's base-URL setting points at it
        @ClassRule
        @JvmField
        val stub = StubServerRule()
    }

    // drives Compose's frame clock: the first-run guide's endless animation would otherwise keep the looper busy
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // When the package manager resolves no launch intent, a MAIN/LAUNCHER intent limited to
        // the app's package is used instead.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Prints the resolved activity class, or the whole intent when no component is set.
        println("start: ${launch.component?.className ?: launch} (application ${context.javaClass.name})")
        ActivityScenario.launch<android.app.Activity>(launch).use { scenario ->
            // real time too (2 s in all), for the stand-in server's answers to come back
            repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); compose.mainClock.advanceTimeBy(250) }
            // The answered count shows whether the app reached the server at all; zero means the
            // start sent no request.
            println("start: server ${RetrofitClient.instance().baseUrl} (stubs/server) answered ${stub.server().answeredCount()} requests; " +
                "remote config version ${VipConfigManager.currentConfig.version}")
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                // A decor view that was never laid out has zero size, which createBitmap rejects,
                // so 1280 by 800 is used instead.
                val width = root.width.takeIf { it > 0 } ?: 1280
                val height = root.height.takeIf { it > 0 } ?: 800
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // The start.screenshot system property overrides the path, and a relative path
                // resolves against the working directory.
                val out = File(System.getProperty("start.screenshot", "target/start-screen.png"))
                // Creates the target directory if needed; parentFile is null for a bare file name,
                // so nothing is created then.
                out.parentFile?.mkdirs()
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("start: ${activity.javaClass.name} shown, screen written to ${out.absolutePath}")
                println("start: texts on screen:")
                texts(root).forEach { println("  $it") }
            }
        }
    }

    /**
     * The Compose root is tested before ViewGroup because it is a ViewGroup too, and its texts
     * live in semantics rather than in child views. A plain ViewGroup concatenates its children's
     * texts in child order.
     */
    private fun texts(view: View): List<String> = when {
        // The unmerged tree keeps every text node separate instead of folding it into its parents.
        view is ViewRootForTest -> mutableListOf<String>().also { collect(view.semanticsOwner.unmergedRootSemanticsNode, it) }
        view is android.widget.TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Walks depth-first, parent before children: a node's texts come first, then its content
     * descriptions in brackets so they read apart from text, then each child in turn.
     */
    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out.add("[$it]") }
        node.children.forEach { collect(it, out) }
    }
}
