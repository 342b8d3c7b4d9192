/*
 * Renders a section header row with a selectable title that fills the free width and, only when an
 * expand link is given, a quiet button on the right. Clicking the button passes the link, the
 * tracking data and the context to the caller's callback, so the header itself neither navigates
 * nor tracks. A preview shows the header with sample values.
 */
package no.fenrivex.suggestions.composables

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

@Composable
fun SuggestionHeader(
    context: Context? = LocalContext.current,
    title: String,
    tracking: PulseTrackingUi?,
    expandLink: ExpandLinkUi?,
    onExpandClick: (expandLink: ExpandLinkUi?, tracking: PulseTrackingUi?, context: Context?) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weight 1f gives the title all width the button does not take, so a long title wraps
        // instead of pushing the button out of the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Title(
                modifier =
                Modifier
                    .padding(vertical = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                title = title
            )
        }
        // With no expand link no button is drawn, and the title box takes the whole row.
        if (expandLink != null) {
            WarpButton(
                text = expandLink.text,
                onClick = {
                    onExpandClick(expandLink, tracking, context)
                },
                style = WarpButtonStyle.Quiet
            )
        }
    }
}

@Composable
fun Title(
    modifier: Modifier = Modifier,
    title: String,
    style: WarpTextStyle = WarpTextStyle.Title3
) {
    // The selection container lets users select and copy the title, and the heading semantics lets
    // screen readers jump to it as a heading.
    SelectionContainer {
        WarpText(
            text = title,
            modifier = modifier.semantics { heading() },
            style = style
        )
    }
}

@Preview
@Composable
private fun PreviewSuggestionHeader() {
    NMPTheme {
        SuggestionHeader(
            title = "More from seller",
            tracking = null,
            expandLink = ExpandLinkUi(
                emptyMap(),
                "",
                "See more"
            ),
            onExpandClick = { _, _, _ ->
                // Do nothing
            }
        )
    }
}
