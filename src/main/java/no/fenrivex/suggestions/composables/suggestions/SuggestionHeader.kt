/*
 * Lays out a suggestion header: a selectable heading title that fills the row's spare width, plus
 * a quiet button on the right only when an expand link exists. Pressing the button hands the
 * label, link, tracking data and context back through the caller's callback rather than acting
 * itself. Title is the shared heading text used for the title.
 */
package no.fenrivex.suggestions.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

/**
 * Label and pulseTracking are never displayed; they are only passed on to onExpandClick, along
 * with the context captured at composition.
 */
@Composable
fun SuggestionHeader(
    context: Context? = LocalContext.current,
    label: String?,
    title: String,
    pulseTracking: PulseTrackingUi?,
    expandLink: ExpandLinkUi?,
    onExpandClick: (label: String?, expandLink: ExpandLinkUi?, pulseTracking: PulseTrackingUi?, context: Context?) -> Unit,
) {
    Row(
        modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all width the button leaves, so a long title wraps instead of
        // pushing the button out.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Title(
                modifier = Modifier
                    .padding(bottom = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                title = title
            )
        }
        // The expand button is only shown when the suggestion has an expand link
        expandLink?.let {
            WarpButton(
                text = expandLink.text,
                onClick = { onExpandClick(label, expandLink, pulseTracking, context) },
                style = WarpButtonStyle.Quiet
            )
        }
    }
}

/**
 * A null style falls back to Title3, matching the default. The heading semantics let accessibility
 * services jump between headings.
 */
@Composable
fun Title(
    modifier: Modifier = Modifier,
    title: String,
    style: WarpTextStyle? = WarpTextStyle.Title3,
    color: Color = WarpTheme.colors.text.default
) {
    SelectionContainer {
        WarpText(
            text = title,
            modifier = modifier.semantics { heading() },
            color = color,
            style = style ?: WarpTextStyle.Title3
        )
    }
}

/**
 * Composes NMPTheme with empty content, so no header appears in the preview.
 */
@Preview
@Composable
private fun PreviewSuggestionHeader() = NMPTheme {}
