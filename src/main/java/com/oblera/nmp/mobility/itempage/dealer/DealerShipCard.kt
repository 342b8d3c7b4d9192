/*
 * Renders a fixed-width dealership card: a tappable image, an optional title, a pin-marked
 * location link, an opening-hours badge and an optional profile link. The badge colour is worked
 * out from the opening-hours state before layout starts. The image and the profile link both call
 * onProfileLinkClicked.
 */
package com.oblera.nmp.mobility.itempage.dealer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.mobility.itempage.organisation.Location
import com.oblera.nmp.mobility.itempage.organisation.OpeningHoursInfo
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.skydoves.landscapist.glide.GlideImage
import theme.FinnTheme

@Composable
fun DealershipCard(
    imageUrl: String?,
    title: String?,
    location: Location?,
    openingHours: OpeningHoursInfo?,
    profileLinkTitle: String?,
    onProfileLinkClicked: () -> Unit,
    onLocationLinkClicked: () -> Unit,
) {
    // This is null when openingHours is null.
    val state = openingHours?.state
    // The nullable String equals with ignoreCase is true only if both sides are null or the texts
    // match, so a null state falls through to Warning. For example, "OPEN" gives Success, "closed"
    // gives Error, and any other value gives Warning.
    val badgeStyle = when {
        state.equals("Closed", ignoreCase = true) -> WarpBadgeStyle.Error
        state.equals("Open", ignoreCase = true) -> WarpBadgeStyle.Success
        else -> WarpBadgeStyle.Warning
    }

    Column(
        modifier = Modifier.width(275.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Tapping anywhere in the 205dp image area fires the same callback as the profile link.
        Box(
            modifier = Modifier
                .clickable {
                    onProfileLinkClicked()
                }
                .fillMaxWidth()
                .height(205.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading and failure show the same ImageLoadingEffect. The drawable placeholder is
            // used only in Compose previews.
            GlideImage(
                imageModel = imageUrl,
                modifier = Modifier
                    .fillMaxSize()
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillWidth,
                previewPlaceholder = R.drawable.agent_picture,
                loading = {
                    ImageLoadingEffect()
                },
                failure = {
                    ImageLoadingEffect()
                },
            )
        }

        // The spacer is inside let, so a missing title leaves no extra gap above the location row.
        title?.let {
            Spacer(modifier = Modifier.height(WarpDimensions.space2))
            WarpText(
                text = it,
                style = WarpTextStyle.Title4
            )
        }
        Spacer(modifier = Modifier.height(4.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            WarpIcon(
                icon = WarpResources.icons.pinMarker,
                size = FinnTheme.dimensions.iconSizeSmall
            )
            // If location, mapInfo or linkTitle is null, the link shows empty text. The row and
            // its click handler are still rendered.
            WarpLink(
                text = location?.mapInfo?.linkTitle?.toString().orEmpty(),
                onClick = onLocationLinkClicked,
                style = WarpTextStyle.Body,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
            )
        }

        // The badge is shown only when opening hours exist. Its text joins stateText and
        // activeOpeningHours with one space and uses the style chosen above.
        openingHours?.let {
            WarpBadge(
                text = "${it.stateText} ${it.activeOpeningHours}",
                style = badgeStyle
            )
        }

        // This 16dp gap is always added, even when there is no profile link below it.
        Spacer(modifier = Modifier.height(16.dp))
        profileLinkTitle?.let {
            WarpLink(
                text = it,
                onClick = onProfileLinkClicked,
                style = WarpTextStyle.Body,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
            )
        }
    }
}
