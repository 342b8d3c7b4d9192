/*
 * Screen and fragment lookups for the KYC tests: an exact text match on one semantics node, a
 * check of all the nodes under a view, a depth-first search for a FinnWebView, and a recursive
 * fragment search through child managers.
 */
package com.oblera.nmp.kyc

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oblera.nmp.start.nodes
import no.fenrivex.android.auth.FinnWebView

/** What the KYC screens' tests read on the screen besides the shared ScreenSupport, shared by the KYC tests. */
internal fun SemanticsNode.shows(text: String) =
    config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }

/**
 * Exact equality through shows, so text that only contains the wanted text does not match.
 */
internal fun View.has(text: String) = nodes().any { it.shows(text) }

/**
 * Depth-first in child order; the view itself is returned when it is a FinnWebView, and null when
 * nothing under it is.
 */
internal fun View.webView(): FinnWebView? = when (this) {
    is FinnWebView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
    else -> null
}

/**
 * This manager's own fragments are checked first, then each fragment's child manager is searched
 * in turn, so the returned match is the shallowest one in the first branch that has any.
 */
internal fun FragmentManager.find(type: Class<*>): Fragment? =
    fragments.firstOrNull { type.isInstance(it) } ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.find(type) }
