/*
 * Renders a bordered box that invites the buyer to message the seller, plus a preview of it.
 * ShipItSendMessageBox wraps its layout in NMPTheme and stacks a caption over a quiet button with
 * a messages icon. A tap on the box and a tap on the button both go to the same onMessageClicked
 * callback.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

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
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.R

/**
 * The caller's modifier reaches only the outer Row, while the inner Column builds its own chain,
 * so callers cannot change the box's width or its click handling.
 */
@Composable
fun ShipItSendMessageBox(
    modifier: Modifier = Modifier,
    contactSellerText: String,
    actionText: String,
    onMessageClicked: () -> Unit
) {
    NMPTheme {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Background, border and clickable come before fillMaxWidth but still span the full
            // width, because outer modifiers take the size that the inner fillMaxWidth measures.
            Column(
                modifier = Modifier
                    .background(WarpTheme.colors.background.default)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .clickable { onMessageClicked() }
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusable(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The caption is padded on the start, top and end only, and the button below
                // supplies the bottom gap.
                WarpText(
                    contactSellerText,
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space3,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space3
                    ),
                    style = WarpTextStyle.Caption
                )

                // This invokes the same onMessageClicked as the box's clickable, so either tap has
                // one effect, and the null contentDescription leaves the icon to the button text.
                WarpButton(
                    text = actionText,
                    onClick = { onMessageClicked() },
                    modifier = Modifier
                        .padding(
                            start = WarpTheme.dimensions.space1,
                            bottom = WarpTheme.dimensions.space1,
                        ),
                    style = WarpButtonStyle.Quiet,
                    leadingIcon = { Icon(painterResource(R.drawable.ic_messages), contentDescription = null) },
                )
            }
        }
    }
}

/**
 * Shows the box with fixed Norwegian texts, and because the trailing empty lambda is
 * onMessageClicked, taps do nothing in the preview.
 */
@Composable
@Preview
fun ShipItSendMessageBoxPreview() {
    NMPTheme {
        ShipItSendMessageBox(
            contactSellerText = "Hvis du lurer på noe om varen, så send en melding til selger",
            actionText = "Kontakt selger") {
        }
    }
}
