/*
 * Shows an incoming message's avatar as a circle at the bottom of the row, loaded from a URL with
 * Glide, or leaves a gap of the same width so bubbles in a group line up. Outgoing messages and
 * messages with no URL get neither the image nor the gap.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.CircleShape
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.theme.WarpDimensions
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nmpmessaging.R

/**
 * Default message avatar.
 */
@Composable
fun RowScope.BubbleAvatar(imageUrl: String?, isOutgoing: Boolean?, showAvatar: Boolean?) {
    // Nothing is drawn when isOutgoing is true or null, or when the URL is null or empty, so such
    // rows have no avatar slot at all.
    if (isOutgoing == false && imageUrl.isNotNullOrEmpty()) {
        // When showAvatar is null or false, the spacer branch runs, so the bubble keeps the same
        // indent as one with a visible avatar.
        if (showAvatar == true) {
            val iconSize = WarpDimensions.icon.default
            // Converts the icon size from dp to whole pixels so Glide loads the image at its
            // display size rather than at full resolution.
            val size = with(LocalDensity.current) { iconSize.toPx().toInt() }
            val contentDescription = stringResource(id = R.string.content_description_profileimage)
            val avatar = painterResource(id = R.drawable.avatar)
            val shapedModifier = Modifier
                .padding(
                    end = WarpDimensions.space1
                )
                .size(iconSize)
                .clip(CircleShape)
                .align(Alignment.Bottom)
            // If the load fails, the bundled avatar drawable is shown; previewPlaceholder is only
            // used in Compose previews.
            GlideImage(
                imageModel = imageUrl,
                modifier = shapedModifier,
                requestOptions = { RequestOptions().override(size) },
                contentDescription = contentDescription,
                error = avatar,
                previewPlaceholder = R.drawable.person_placeholder
            )
        } else {
            // The width is the icon size plus the same end padding the image uses, so it takes
            // exactly the space an avatar would.
            Spacer(Modifier.width(WarpDimensions.icon.default + WarpDimensions.space1))
        }
    }
}
