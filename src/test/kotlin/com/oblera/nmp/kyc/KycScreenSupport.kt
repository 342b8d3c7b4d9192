package com.oblera.nmp.kyc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import no.fenrivex.android.auth.FinnWebView
import org.robolectric.Shadows.shadowOf

/** What the KYC screens' tests read and tap on the screen, shared by the KYC tests. */
@OptIn(ExperimentalComposeUiApi::class)
internal fun View.nodes(): List<SemanticsNode> = when (this) {
    is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
    else -> emptyList()
}

internal fun SemanticsNode.shows(text: String) =
    config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }

internal fun View.has(text: String) = nodes().any { it.shows(text) }

internal fun View.tap(text: String) {
    nodes().first { it.shows(text) }.config[SemanticsActions.OnClick].action!!.invoke()
}

internal fun View.type(label: String, text: String) {
    nodes().first { it.shows(label) && SemanticsActions.SetText in it.config }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

internal fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

internal fun View.webView(): FinnWebView? = when (this) {
    is FinnWebView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
    else -> null
}

internal fun FragmentManager.find(type: Class<*>): Fragment? =
    fragments.firstOrNull { type.isInstance(it) } ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.find(type) }
