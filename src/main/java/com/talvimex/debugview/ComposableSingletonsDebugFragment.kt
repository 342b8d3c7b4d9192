/*
 * Holds a single shared composable that renders the feature toggle section.
 */
@file:Suppress("unused")

package com.talvimex.debugview

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugFragment {
    val lambda: @Composable () -> Unit = {
        FeatureToggleSection()
    }
}
