package ai.impo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * Starts the app as the launcher would: the Application that the manifest names, then the
 * manifest's launcher activity, with an optional intent (-Dlaunch.action, -Dlaunch.data,
 * -Dlaunch.extra=key=value). Prints what the screen shows (the Compose semantics tree) and writes a
 * PNG of the screen. The backend's stand-in and the transcription service's (stubs/server) run beside it ([withStandIns]).
 * Run by the README's start command; its name keeps it out of `mvn verify`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() = withStandIns { start() }

    private fun start() {
        // Robolectric's Choreographer advances its clock for each frame posted, so a frame loop (a popup following its
        // anchor, a spinning progress indicator) would hold the main looper for as long as it runs: here frames come as
        // the clock advances, as a display's do.
        ShadowChoreographer.setPaused(true)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Robolectric.setupContentProvider(InitializationProvider::class.java, context.packageName + ".androidx-startup")
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        val intent = Intent(launcher)
        System.getProperty("launch.action")?.let { intent.action = it }
        System.getProperty("launch.data")?.let { intent.data = Uri.parse(it) }
        System.getProperty("launch.extra")?.let { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        val root = activity.window.decorView
        println("== screen of " + type.name)
        screenText(root).forEach { println(it) }
        val out = File(System.getProperty("launch.png", "target/launch/screen.png")).absoluteFile
        out.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: $out")
    }

    companion object {
        /**
         * Runs [block] with the app pointed at this machine's stand-ins, each started unless its setting is given: the
         * backend's (`impo.api.baseUrl`), whose sticker catalog the app then loads (`impo.stickers.url`), and the
         * transcription service's for dictation (`impo.voice.url`). The stand-ins started here stop afterwards and their
         * settings are cleared.
         */
        fun withStandIns(block: () -> Unit) {
            val server = if (System.getProperty("impo.api.baseUrl") == null) stubs.server.StubServer() else null
            val transcriber = if (System.getProperty("impo.voice.url") == null) stubs.server.StubTranscriber() else null
            val set = mutableListOf<String>()
            fun point(key: String, value: String) {
                if (System.getProperty(key) == null) { System.setProperty(key, value); set += key }
            }
            try {
                server?.start()?.let { port ->
                    point("impo.api.baseUrl", "http://127.0.0.1:$port")
                    point("impo.stickers.url", "http://127.0.0.1:$port/stickers/v1/catalog.json")
                }
                transcriber?.start()?.let { port -> point("impo.voice.url", "ws://127.0.0.1:$port/voice") }
                block()
            } finally {
                set.forEach { System.clearProperty(it) }
                transcriber?.stop()
                server?.stop()
            }
        }

        /** The text, descriptions and test tags of every Compose node on screen, indented by depth. */
        fun screenText(view: View): List<String> {
            val lines = mutableListOf<String>()
            fun visit(node: SemanticsNode, depth: Int) {
                val parts = listOfNotNull(
                    node.config.getOrNull(SemanticsProperties.TestTag)?.let { "[$it]" },
                    node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { "<$it>" },
                    node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
                )
                if (parts.isNotEmpty()) lines += "  ".repeat(depth) + parts.joinToString(" ")
                node.children.forEach { visit(it, depth + 1) }
            }
            fun walk(v: View) {
                if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode, 0)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            return lines
        }
    }
}
