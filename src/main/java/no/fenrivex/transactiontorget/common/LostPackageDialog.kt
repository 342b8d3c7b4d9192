/*
 * Builds a modal Compose dialog with a heading, an HTML-formatted body, a tappable read-more link
 * row, and a cancel and primary button pair, all sized and coloured from WarpTheme tokens.
 * LostPackageDialog hosts everything in a Dialog window and sends back presses, outside taps and
 * the cancel button to one onDismissRequest callback. ReadMore is the link row placed under the
 * body. The caller owns visibility: the dialog shows while it is composed and only reports taps
 * and dismiss requests through its callbacks. The preview renders it with sample text across font
 * scales, night modes, and phone and tablet sizes.
 */
package no.fenrivex.transactiontorget.common

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Shows the dialog for as long as it stays in composition, so the caller must stop composing it
 * from its callbacks to close it. The two dismiss flags default to true and control only back
 * presses and outside taps, not the cancel button.
 */
@Composable
fun LostPackageDialog(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    readMore: String,
    cancel: String,
    primaryButtonText: String,
    primaryButtonTrailingIcon: WarpIconResource,
    onDismissRequest: () -> Unit,
    onPrimaryButtonClicked: () -> Unit,
    onReadMoreClicked: () -> Unit,
    dismissOnClickOutside: Boolean = true,
    dismissOnBackPress: Boolean = true
) {
    // usePlatformDefaultWidth = false removes the platform's default dialog width limit, so the
    // card spans the window width minus its own horizontal padding. onDismissRequest fires for a
    // back press or an outside tap only when the matching flag is true.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // The space2 padding comes before the caller's modifier, so that modifier acts inside the
        // outer margin. For example, a caller-supplied background is drawn inside the margin
        // rather than to the window edge.
        Card(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2)
                .then(modifier),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.surface.elevated100)
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space3,
                    vertical = WarpTheme.dimensions.space25
                ),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalAlignment = Alignment.Start
            ) {
                // Heading semantics let screen reader users jump straight to the title.
                WarpText(
                    text = title,
                    modifier = Modifier.semantics { heading() },
                    style = WarpTextStyle.Title3
                )
                // weight(1f, false) caps this column at the height left over after the title and
                // button row, without forcing it to fill that space. A short body keeps the dialog
                // compact. A long body, or one at font scale 3, scrolls here while the title and
                // buttons stay visible.
                Column(
                    modifier = Modifier
                        .weight(1f, false)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The body is markup text rendered by TextWithHtmlTags, for example the
                    // preview's single paragraph wrapped in p tags.
                    TextWithHtmlTags(body)
                    // The read-more row sits inside the scrolling column, so it scrolls with the
                    // body and can be off screen until the user scrolls.
                    ReadMore(title = readMore, onReadMoreClicked)
                }
                // Fills the card width with end arrangement so both buttons sit at the trailing
                // edge, cancel first.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel reuses onDismissRequest, so the caller cannot tell a cancel tap from
                    // a back press or an outside tap.
                    WarpButton(
                        text = cancel,
                        onClick = onDismissRequest,
                        style = WarpButtonStyle.Secondary
                    )
                    // Without this spacer the two buttons would touch, because the Row has no
                    // spacing of its own.
                    Spacer(Modifier.width(WarpTheme.dimensions.space2))
                    // maxLines = 3 lets a long primary label wrap rather than clip at large font
                    // scales. The trailing icon uses the inverted icon tint and a small start gap
                    // from the label.
                    WarpButton(
                        text = primaryButtonText,
                        onClick = onPrimaryButtonClicked,
                        maxLines = 3,
                        trailingIcon = {
                            WarpIcon(
                                modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                                icon = primaryButtonTrailingIcon,
                                tint = WarpTheme.colors.icon.inverted
                            )
                        })
                }
            }
        }
    }
}

/**
 * Makes the whole row one touch target announced as a button. The text and the external-link icon
 * share the link colour, so they read as a single link.
 */
@Composable
fun ReadMore(
    title: String,
    onReadMoreClick: () -> Unit
) {
    // clickable comes before padding, so the vertical space15 padding is inside the clickable area
    // and enlarges the touch target instead of surrounding it.
    Row(
        modifier = Modifier
            .clickable(
                role = Role.Button,
                onClick = onReadMoreClick
            )
            .padding(vertical = WarpTheme.dimensions.space15),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = title,
            color = WarpTheme.colors.text.link,
            textAlign = TextAlign.Center
        )
        // The icon is fixed to linkExternal here, unlike the dialog's primary icon, which the
        // caller chooses.
        WarpIcon(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
            icon = WarpIconResources.linkExternal,
            tint = WarpTheme.colors.text.link
        )
    }
}

/** PREVIEW **/

@Preview(device = "id:pixel_4", fontScale = 0.7f, group = "Mobile", heightDp = 2000, name = "Font size .7, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 0.8f, group = "Mobile", heightDp = 2000, name = "Font size .8, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", heightDp = 2000, name = "Font size 1, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.1f, group = "Mobile", heightDp = 2000, name = "Font size 1.1, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", heightDp = 2000, name = "Font size 2, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 3.0f, group = "Mobile", heightDp = 2000, name = "Font size 3, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(backgroundColor = -16777216, device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", heightDp = 2000, name = "Font size 1, dark mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(backgroundColor = -16777216, device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", heightDp = 2000, name = "Font size 2, dark mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", heightDp = 2000, name = "Font size 1, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", heightDp = 2000, name = "Font size 2, bright mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(backgroundColor = -16777216, device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", heightDp = 2000, name = "Font size 1, dark mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(backgroundColor = -16777216, device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", heightDp = 2000, name = "Font size 2, dark mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LostPackage() {
    // Wraps the dialog in NMPTheme so it renders under that theme. The callbacks are empty
    // lambdas, so the buttons and the link do nothing in the preview.
    NMPTheme {
        // The dismiss flags keep their defaults here, and the sample text is what the font-scale
        // previews check for wrapping and scrolling.
        LostPackageDialog(
            title = "You'll get the money back if you:",
            body = "<p> The item is returned NOT used and in the same condition as when it was delivered. The original receipt or a purchase document is attached.</p>",
            readMore = "Read more of the return policy and the refund process",
            cancel = "Cancel",
            primaryButtonText = "I understand",
            primaryButtonTrailingIcon = WarpIconResources.returnGoods,
            onDismissRequest = {},
            onPrimaryButtonClicked = {},
            onReadMoreClicked = {}
        )
    }
}
