/*
 * Describes debug screen sections as data and draws them. The sealed DebugSection has a
 * single-button form and a multi-button form, and the composables render a titled block of
 * full-width secondary buttons. The single-button view passes a one-item list to the multi-button
 * view, so both look the same.
 */
package com.talvimex.debugview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions

/** A section of the debug screen below its host and feature toggles. */
sealed interface DebugSection {
    /**
     * Shown by DebugSectionTitle above the section's buttons.
     */
    val title: String
}

/** A section with one button. */
data class DebugButtonSection(override val title: String, val buttonText: String, val onClick: () -> Unit) : DebugSection

/** A section with several buttons, each a text and its action. */
data class DebugMultiButtonSection(override val title: String, val buttons: List<Pair<String, () -> Unit>>) : DebugSection

@Composable
fun DebugSectionTitle(title: String) {
    Column {
        WarpText(
            title,
            modifier = Modifier.fillMaxWidth().padding(top = WarpDimensions.space2, bottom = WarpDimensions.space1),
            style = WarpTextStyle.Title3,
        )
        // The divider separates the title from the buttons below it.
        WarpDivider()
    }
}

@Composable
fun DebugSingleButtonSection(title: String, buttonText: String, onClick: () -> Unit) {
    // Pairs the text with its action so it draws like a multi-button section.
    DebugMultiButtonSectionView(title, listOf(buttonText to onClick))
}

@Composable
fun DebugMultiButtonSectionView(title: String, buttons: List<Pair<String, () -> Unit>>) {
    DebugSectionTitle(title)
    Column(modifier = Modifier.fillMaxWidth().padding(top = WarpDimensions.space1)) {
        // Buttons appear in list order; an empty list leaves only the title.
        buttons.forEach { (text, onClick) ->
            WarpButton(
                text,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().padding(bottom = WarpDimensions.space1),
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}
