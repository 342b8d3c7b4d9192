/*
 * Renders a conversation system message as a full-width elevated card with a centered header, an
 * optional body text and subtext, a warning icon for one message type, and an optional action
 * button below a divider. The composable reports being shown through onView when it enters
 * composition. It routes the action to onMoreClick both from the visible button and from a merged
 * accessibility click on the card. A preview draws one sample in light and dark modes.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.data.MessageItem

@Composable
fun SystemMessageItemView(
    message: MessageItem,
    onView: () -> Unit,
    onMoreClick: () -> Unit,
) {
    // Keyed on Unit, this runs once each time the item enters composition, not on recomposition or
    // when message changes; if the item leaves composition and returns, onView runs again.
    LaunchedEffect(Unit) {
        onView()
    }
    ElevatedCard(
        modifier =
            Modifier.fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    // Descendants are merged into one accessibility node. When a label exists, the
                    // node gets a click action named by that label that calls onMoreClick and
                    // returns true to report the action handled. This uses the same emptiness test
                    // as the button below, so the accessibility action exists exactly when the
                    // button is drawn.
                    if (message.systemMessageLabel.isNotEmpty()) {
                        onClick(label = message.systemMessageLabel) {
                            onMoreClick()
                            true
                        }
                    }
                }.padding(
                    horizontal = WarpDimensions.space1,
                    vertical = WarpDimensions.space025,
                ),
        shape = WarpTheme.shapes.roundedMedium,
        colors =
            CardDefaults.elevatedCardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
            ),
        elevation =
            CardDefaults.elevatedCardElevation(
                defaultElevation = WarpTheme.dimensions.shadowSmall,
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier =
                    Modifier
                        .padding(
                            all = WarpDimensions.space2,
                        ),
                verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The type is compared as an exact string; any other value, such as "NORMAL",
                // shows no icon.
                if (message.systemMessageType == "FRAUD_WARNING") {
                    WarpIcon(
                        icon = WarpIconResources.warning,
                        tint = WarpTheme.colors.icon.negative,
                    )
                }
                // The header is always drawn, even when it is empty.
                WarpText(
                    text = message.systemMessageHeader,
                    style = WarpTextStyle.CaptionStrong,
                    textAlign = TextAlign.Center,
                )
                // Empty strings are skipped so that spacedBy adds no gap for a missing line.
                if (message.systemMessageText.isNotEmpty()) {
                    WarpText(
                        text = message.systemMessageText,
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Caption,
                        textAlign = TextAlign.Center,
                    )
                }
                if (message.systemMessageSubText.isNotEmpty()) {
                    WarpText(
                        text = message.systemMessageSubText,
                        style = WarpTextStyle.Caption,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // With an empty label, neither the divider nor the button is drawn.
            if (message.systemMessageLabel.isNotEmpty()) {
                HorizontalDivider(
                    color = WarpTheme.colors.border.default,
                )
                // clearAndSetSemantics removes the button from the accessibility tree, so screen
                // readers announce only the card's single merged action instead of two clickable
                // targets.
                WarpButton(
                    text = message.systemMessageLabel,
                    onClick = onMoreClick,
                    modifier = Modifier.fillMaxWidth().clearAndSetSemantics {},
                    style = WarpButtonStyle.Quiet,
                    maxLines = 2,
                )
            }
        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SystemMessageItemPreview() {
    NMPTheme {
        // The sample has type "NORMAL" and empty text and subtext, so only the header and the
        // "CTA" button appear, with no icon.
        SystemMessageItemView(
            MessageItem.systemSystemMessagePreview(
                systemMessageHeader = "Header",
                systemMessageType = "NORMAL",
                systemMessageLabel = "CTA",
                systemMessageText = "",
                systemMessageSubText = "",
            ),
            onView = {},
            onMoreClick = {},
        )
    }
}
