/*
 * Draws a full-width card for one transaction: a title on top, then a small rounded image beside a
 * bold heading and a plain text line. The whole card is a single click target that calls onClick.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/** The card of an ongoing sale: the flow's title, then the ad's picture, heading and status. */
@Composable
internal fun TransactionFeed(
    title: String,
    heading: String,
    text: String,
    imageUrl: String?,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch area also covers the padded edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpText(text = title, style = WarpTextStyle.Title4)
        Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
            // The image is fixed at 56 dp with small rounded corners. A null imageUrl is handed to
            // the image loader unchanged.
            GlideImage(
                imageModel = imageUrl,
                modifier = Modifier.size(56.dp).clip(WarpTheme.shapes.roundedSmall),
            )
            Column {
                // The heading and the text stack vertically to the right of the image.
                WarpText(text = heading, style = WarpTextStyle.BodyStrong)
                WarpText(text = text, style = WarpTextStyle.Body)
            }
        }
    }
}
