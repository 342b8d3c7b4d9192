/*
 * Draws a full-width bordered box holding a caption line and a quiet messages button, and tapping
 * either the box or the button calls the same onMessageClicked callback. The composable keeps no
 * state: the caller passes both texts and the handler, and a preview feeds it fixed sample copy.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.R

@Composable
fun FiksFerdigSendMessageBox(
    modifier: Modifier = Modifier,
    contactSellerText: String,
    actionText: String,
    onMessageClicked: () -> Unit,
) {
    // The box applies NMPTheme itself rather than relying on the caller to do so, and the preview
    // below wraps it a second time.
    NMPTheme {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Modifier order matters here: the background and rounded border come first and
            // clickable comes after them, so the whole bordered area is the tap target, not just
            // the text. The button inside also calls onMessageClicked, so a tap anywhere in the
            // box leads to the same action.
            Column(
                modifier = Modifier
                    .background(WarpTheme.colors.background.default)
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                    )
                    .clickable(onClick = onMessageClicked)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusable(true),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // The caption is inset by space3 on the top and both sides with no bottom padding,
                // so the button below sits directly under the text.
                WarpText(
                    text = contactSellerText,
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space3,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space3,
                        bottom = 0.dp,
                    ),
                    style = WarpTextStyle.Caption,
                )

                // The button has only a small space1 inset on the start and bottom. Its icon has a
                // null content description, which marks it as decorative, so the action text alone
                // labels the button.
                WarpButton(
                    text = actionText,
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space1,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = WarpTheme.dimensions.space1,
                    ),
                    style = WarpButtonStyle.Quiet,
                    leadingIcon = { Icon(painterResource(R.drawable.ic_messages), contentDescription = null) },
                    onClick = onMessageClicked,
                )
            }
        }
    }
}

@Preview
@Composable
fun FiksFerdigSendMessageBoxPreview() {
    NMPTheme {
        FiksFerdigSendMessageBox(
            contactSellerText = "The seller has not yet shipped the item, you will be notified when the item has been shipped.",
            actionText = "Contact Seller",
            onMessageClicked = {},
        )
    }
}
