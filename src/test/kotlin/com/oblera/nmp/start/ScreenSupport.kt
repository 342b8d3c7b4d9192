package com.oblera.nmp.start

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews
import com.oblera.nmp.NmpActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// What the page tests read, tap and wait for on the screen, shared by them.

/** Runs the main looper in steps until [condition] holds; after [seconds] it fails with [what] and what [shown] tells. */
fun await(what: String, seconds: Long = 120, shown: () -> Any = { "" }, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${shown()}" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The semantics nodes of the Compose roots under this view, merged as accessibility sees them unless [merged] is false. */
@OptIn(ExperimentalComposeUiApi::class)
fun View.nodes(merged: Boolean = true): List<SemanticsNode> = when (this) {
    is RootForTest -> {
        measureAndLayoutForTest()
        semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged)
    }
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes(merged) }
    else -> emptyList()
}

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun View.texts() = nodes().flatMap { it.texts() }

/** Waits until the texts under this view satisfy [condition]. */
fun View.await(what: String, condition: (List<String>) -> Boolean) =
    await(what, shown = { texts() }) { condition(texts()) }

/** Taps the first clickable node that shows [text]. */
fun View.tap(text: String) {
    nodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Waits for the text view that shows [text] and taps the clickable view (such as a list's row) that holds it. */
fun View.tapView(text: String) {
    fun shown() = allViews.firstOrNull { it is TextView && it.text.toString() == text }
    await("a view showing $text") { shown() != null }
    generateSequence(shown()) { it.parent as? View }.first { it.isClickable }.performClick()
}

/** Types [text] into the first editable node that shows [label]. */
fun View.type(label: String, text: String) {
    nodes().first { label in it.texts() && SemanticsActions.SetText in it.config }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

/** Presses the keyboard's action key (search, done) of the first field that has one. */
fun View.enter() {
    nodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
}

/** Waits until a node shows [text] (with [substring], a text that holds it). */
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) =
    await("text $text", shown = { screen() }) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** The semantics trees of all Compose roots, printed. */
fun ComposeTestRule.screen(): String {
    val roots = onAllNodes(isRoot())
    return roots.fetchSemanticsNodes().indices.joinToString("\n") { roots[it].printToString() }
}

/** Starts the app and opens [link] in it, as a deep link does; returns the activity's window. */
fun openLink(link: String): View {
    val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    return controller.get().window.decorView
}
