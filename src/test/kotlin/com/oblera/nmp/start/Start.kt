package com.oblera.nmp.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlin.system.exitProcess
import no.fenrivex.androidutils.ActivityUtils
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
import org.robolectric.shadows.ShadowChoreographer

private const val DEEPLINK_PROPERTY = "nmp.start.deeplink"
private const val SCREENSHOT_PROPERTY = "nmp.start.screenshot"
private const val STEPS_PROPERTY = "nmp.start.steps"

/**
 * `./build.sh start [app://deeplink] [step ...]`: starts the app under Robolectric (the real Application and
 * NmpActivity, with the stand-in servers of stubs/), optionally at a deeplink, then does the steps in order as
 * a user would (`tap=TEXT`: taps what shows TEXT, its text or content description; `type=LABEL=TEXT`: types
 * TEXT into the field that shows LABEL, its label or hint; `enter`: the keyboard's action key; `back`), letting the screen settle after each, then
 * writes a screenshot PNG (target/start.png) and prints the texts on the screen.
 */
fun main(args: Array<String>) {
    val (steps, link) = args.map { it.trim() }.filter { it.isNotEmpty() }.partition { Step.parse(it) != null }
    System.setProperty(DEEPLINK_PROPERTY, link.firstOrNull().orEmpty())
    System.setProperty(STEPS_PROPERTY, steps.joinToString("\n"))
    System.setProperty(SCREENSHOT_PROPERTY, File("target/start.png").absolutePath)
    startPulseStandIn()
    val result = JUnitCore.runClasses(StartRun::class.java)
    // the run's classes are Robolectric's sandbox copies: the step's failure is known by its class name
    result.failures.forEach { println(if (it.exception.javaClass.name == StepNotOnScreen::class.java.name) it.message else it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** A step of the start command, as a user does it. */
private sealed class Step {
    data class Tap(val text: String) : Step()
    data class Type(val label: String, val text: String) : Step()
    data object Back : Step()
    data object Enter : Step()

    companion object {
        fun parse(arg: String): Step? = when {
            arg == "back" -> Back
            arg == "enter" -> Enter
            arg.startsWith("tap=") -> Tap(arg.removePrefix("tap="))
            arg.startsWith("type=") && "=" in arg.removePrefix("type=") ->
                arg.removePrefix("type=").let { Type(it.substringBefore("="), it.substringAfter("=")) }
            else -> null
        }
    }
}

private class StepNotOnScreen(step: String, text: String) : AssertionError("step $step: nothing on the screen shows \"$text\"")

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
        // Frames come at their vsync times as the looper's clock moves on, so a screen that animates for ever (a
        // popup's position poll) still lets each settle end.
        ShadowChoreographer.setPaused(true)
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
        var activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        settle()
        var notDone: StepNotOnScreen? = null
        for (arg in System.getProperty(STEPS_PROPERTY).orEmpty().split("\n").filter { it.isNotEmpty() }) {
            println("step: $arg")
            try {
                perform(activity, Step.parse(arg)!!, arg)
            } catch (e: StepNotOnScreen) {
                notDone = e
                break
            }
            settle()
            activity = startedActivity(activity) ?: activity
        }
        val png = File(System.getProperty(SCREENSHOT_PROPERTY, "target/start.png"))
        // a screen with a shared-element layer can't be drawn on the software canvas; its texts still print
        runCatching { writeScreenshot(activity, png) }
            .onSuccess { println("screenshot: $png") }
            .onFailure { println("screenshot: not drawn (${it.message})") }
        println("visible texts:")
        windows(activity).forEach { window -> visibleTexts(window).forEach { println("  $it") } }
        notDone?.let { throw it }
    }

    private fun settle() = repeat(SETTLE_ROUNDS) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // the servers answer on their own threads, in real time
        Thread.sleep(100)
    }

    /** The shown windows of [activity] (its own, then its dialogs and sheets), the topmost last. */
    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) +
        WindowManagerGlobal.getInstance().windowViews.filter { window ->
            window !== activity.window.decorView && window.isShown && runCatching { ActivityUtils.getActivity(window) }.getOrNull() === activity
        }

    /** Does [step] on the topmost window, as a user can: a dialog or sheet keeps the screen below it from taps. */
    private fun perform(activity: Activity, step: Step, arg: String) {
        val top = windows(activity).last()
        when (step) {
            Step.Back -> top.let { window ->
                if (window === activity.window.decorView) (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                    ?: activity.onBackPressed()
                else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            is Step.Tap -> {
                val shows = { text: String -> text.equals(step.text, ignoreCase = true) }
                val contains = { text: String -> text.contains(step.text, ignoreCase = true) }
                // a window that takes no focus (a popup, a tooltip) lets a tap outside it through to the window below,
                // and hears of the touch outside it, as it does on a device
                val shown = windows(activity).reversed()
                val modal = shown.indexOfFirst { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and FLAG_NOT_FOCUSABLE == 0 }
                val reachable = if (modal < 0) shown else shown.take(modal + 1)
                val tapped = listOf(shows, contains).firstNotNullOfOrNull { match -> reachable.firstOrNull { tap(it, match) } }
                    ?: throw StepNotOnScreen(arg, step.text)
                reachable.takeWhile { it !== tapped }.forEach { it.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0)) }
            }
            is Step.Type -> if (!type(top, step.label, step.text)) throw StepNotOnScreen(arg, step.label)
            Step.Enter -> if (!enter(top)) throw StepNotOnScreen(arg, "a field with the focus")
        }
    }

    /** Taps the view or Compose node under [root] that shows a text or description that [match]es, or its clickable parent. */
    private fun tap(root: View, match: (String) -> Boolean): Boolean {
        if (!root.isShown) return false
        if (root is RootForTest) {
            val node = root.nodes(merged = false).firstOrNull { node ->
                (node.texts() + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any(match)
            }
            // else the views that the Compose tree holds (AndroidView) are searched below
            if (node != null) {
                generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
                    ?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: return false
                return true
            }
        }
        if ((root as? TextView)?.text?.toString()?.let(match) == true || root.contentDescription?.toString()?.let(match) == true) {
            (generateSequence(root) { it.parent as? View }.firstOrNull { it.isClickable } ?: root).performClick()
            return true
        }
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).any { tap(group.getChildAt(it), match) } } == true
    }

    /** Types [text] into the field under [root] whose label or hint is [label]. */
    private fun type(root: View, label: String, text: String): Boolean {
        if (!root.isShown) return false
        if (root is RootForTest) {
            val field = root.nodes().firstOrNull { node ->
                SemanticsActions.SetText in node.config && (node.texts() + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
                    .any { it.equals(label, ignoreCase = true) }
            } ?: return false
            field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
            field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            return true
        }
        val hint = (root as? TextInputLayout)?.hint ?: (root as? EditText)?.hint
        val field = (root as? TextInputLayout)?.editText ?: root as? EditText
        if (field != null && hint?.toString().equals(label, ignoreCase = true)) {
            field.requestFocus()
            field.setText(text)
            return true
        }
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).any { type(group.getChildAt(it), label, text) } } == true
    }

    /** Presses the keyboard's action key (search, done, ...) in the field under [root] that has the focus. */
    private fun enter(root: View): Boolean {
        if (!root.isShown) return false
        if (root is RootForTest) {
            val field = root.nodes(merged = false).firstOrNull { node ->
                node.config.getOrNull(SemanticsProperties.Focused) == true && SemanticsActions.OnImeAction in node.config
            } ?: return false
            field.config[SemanticsActions.OnImeAction].action?.invoke()
            return true
        }
        if (root is EditText && root.isFocused) return true.also { root.onEditorAction(root.imeOptions and EditorInfo.IME_MASK_ACTION) }
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).any { enter(group.getChildAt(it)) } } == true
    }

    /** An activity of the app that the last step started goes on the screen, as the system would start it. */
    private fun startedActivity(activity: Activity): Activity? {
        val started = shadowOf(activity).nextStartedActivity ?: return null
        val target = started.component?.className?.let { runCatching { Class.forName(it).asSubclass(Activity::class.java) }.getOrNull() }
        if (target == null) {
            println("started outside the app: $started")
            return null
        }
        return Robolectric.buildActivity(target, started).setup().get().also { settle() }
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
