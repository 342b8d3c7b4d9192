package com.oblera.nmp.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlin.system.exitProcess
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.standin.GwStandInServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

private const val DEEPLINK_PROPERTY = "nmp.start.deeplink"
private const val SCREENSHOT_PROPERTY = "nmp.start.screenshot"

/**
 * `./build.sh start [app://deeplink]`: starts the app under Robolectric (the real Application and
 * NmpActivity, with the stand-in servers of stubs/), optionally at a deeplink, then writes a
 * screenshot PNG (target/start.png) and prints the texts on the screen.
 */
fun main(args: Array<String>) {
    System.setProperty(DEEPLINK_PROPERTY, args.firstOrNull().orEmpty().trim())
    System.setProperty(SCREENSHOT_PROPERTY, File("target/start.png").absolutePath)
    startPulseStandIn()
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * The tracker's stand-in server (configuration, identity, collector), set as the tracker's servers
 * before the Application builds its tracker. The front page's recommendations wait for the
 * environment id that its identity server issues.
 */
fun startPulseStandIn(): PulseStandInServer =
    PulseStandInServer().start().also { System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, it.baseUrl) }

/** The run itself, as a Robolectric test class that [main] runs; surefire does not pick it up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartRun {
    @Test
    fun start() {
        println("stand-in gw server: ${GwStandInServer.start()}")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // the manifest's launcher activity (NmpActivity), found as the system would
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
            ?: error("the manifest names no launcher activity")
        val activityClass = runCatching { Class.forName(launcher).asSubclass(Activity::class.java) }.getOrElse {
            println("$launcher is not in the build yet (see README, Left out)")
            return
        }
        val deeplink = System.getProperty(DEEPLINK_PROPERTY).orEmpty()
        val intent = Intent(context, activityClass)
        if (deeplink.isNotEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(deeplink))
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(SETTLE_ROUNDS) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // the servers answer on their own threads, in real time
            Thread.sleep(100)
        }
        val png = File(System.getProperty(SCREENSHOT_PROPERTY, "target/start.png"))
        // a screen with a shared-element layer can't be drawn on the software canvas; its texts still print
        runCatching { writeScreenshot(activity, png) }
            .onSuccess { println("screenshot: $png") }
            .onFailure { println("screenshot: not drawn (${it.message})") }
        println("visible texts:")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun writeScreenshot(activity: Activity, png: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = when {
            view is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).flatMap { node ->
                (
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                        node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }
                    // a card or button merged into one node carries its texts as its description
                    ).ifEmpty { node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            }
            view is TextView -> listOf(view.text.toString())
            else -> emptyList()
        }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }.orEmpty()
        return (own + children).filter { it.isNotBlank() }
    }

    private companion object {
        const val SETTLE_ROUNDS = 30
    }
}
