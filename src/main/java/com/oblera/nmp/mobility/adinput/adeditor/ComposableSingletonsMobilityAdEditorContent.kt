/*
 * Holds a ready-made composable lambda that renders the ad editor content with no sections and no
 * widget states.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import androidx.compose.runtime.Composable

object ComposableSingletonsMobilityAdEditorContent {
    // Editor content without sections or widget states.
    @JvmField
    val emptyContent: @Composable () -> Unit = {
        MobilityAdEditorContent(
            sections = emptyList(),
            widgetStates = emptyMap(),
        )
    }
}
