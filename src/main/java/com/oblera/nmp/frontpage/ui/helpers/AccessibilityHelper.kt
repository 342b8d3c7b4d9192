/*
 * Provides one modifier, as an extension and as a plain function. It either merges a text's
 * children into one heading node read as the given description, or returns the modifier unchanged.
 */
package com.oblera.nmp.frontpage.ui.helpers

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

/** Lets screen readers stop on a text as one unit, read as [contentText]. */
object AccessibilityHelper {

    fun Modifier.makeFocusable(contentText: String, focusable: Boolean): Modifier =
        if (focusable) {
            // mergeDescendants folds the children into this node, and heading() lets screen
            // readers jump to it.
            semantics(mergeDescendants = true) {
                contentDescription = contentText
                heading()
            }
        } else {
            this
        }

    /**
     * Both overloads compile to makeFocusable(Modifier, String, boolean), so the plain one needs
     * its own JVM name.
     */
    @JvmName("makeFocusableModifier")
    fun makeFocusable(modifier: Modifier, contentText: String, focusable: Boolean): Modifier =
        modifier.makeFocusable(contentText, focusable)
}
