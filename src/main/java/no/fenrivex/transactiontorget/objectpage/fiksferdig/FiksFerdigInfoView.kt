/*
 * Shows an onboarding info sheet built from an OnboardingModal: a fixed header with the title and
 * a close icon, then a scrolling area with a read-more link and a numbered list of illustrated
 * detail entries. FiksFerdigInfoContent lays out the sheet and reports dismiss and link taps
 * through its callbacks, so it keeps no state of its own. It calls OnboardingDetail once for each
 * detail whose id resolves to an image through getOnboardingImage. The preview function renders
 * the sheet at several font scales, in light and dark mode, on phone and tablet, with data from
 * FiksFerdigViewDataProvider.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.getOnboardingImage

/**
 * The caller owns what happens on close or link tap; this composable only forwards those events.
 */
@Composable
internal fun FiksFerdigInfoContent(
    onboardingModal: OnboardingModal,
    onDismiss: () -> Unit,
    onLinkClicked: (String) -> Unit
) {
    // The header row and the scrolling column share this padding. Only the inner column scrolls,
    // so the title and close icon stay visible.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space2
            )
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the title take all the width the icon leaves, which pushes the close
            // icon to the end of the row. The heading semantics let screen readers jump to it.
            WarpText(
                text = onboardingModal.title,
                modifier = Modifier
                    .weight(1f)
                    .semantics { heading() },
                style = WarpTextStyle.Title3
            )
            // A tap only invokes onDismiss. Hiding the sheet is up to the caller.
            WarpIcon(
                modifier = Modifier.clickable { onDismiss() },
                icon = WarpIconResources.close,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.primary
            )
        }

        // verticalScroll keeps its position in rememberScrollState, which lasts across
        // recompositions of this composable.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // apply makes the readMore action the receiver, so the bare link and text below refer
            // to its properties. The row is drawn even when text is null, and then it shows an
            // empty string.
            onboardingModal.actions.readMore.apply {
                Row(
                    modifier = Modifier
                        .padding(vertical = WarpTheme.dimensions.space15)
                        .clickable {
                            // A null link makes the tap do nothing. Otherwise the link string goes
                            // unchanged to onLinkClicked.
                            link?.let(onLinkClicked)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // maxLines = 1 keeps the link label on a single line, even at large font
                    // scales.
                    WarpText(
                        text ?: "",
                        color = WarpTheme.colors.text.link,
                        maxLines = 1,
                        textAlign = TextAlign.Center
                    )
                    // The external-link icon follows the label, and its small horizontal padding
                    // keeps it apart from the text.
                    WarpIcon(
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space025),
                        icon = WarpIconResources.linkExternal,
                        size = WarpTheme.dimensions.icon.small,
                        tint = WarpTheme.colors.icon.primary
                    )
                }
            }
            // The number shown comes from the position in the full details list, not from how many
            // entries were drawn. For example, if the detail at index 1 has no image, the entries
            // shown are numbered 1 and 3.
            onboardingModal.details.forEachIndexed { index, detail ->
                getOnboardingImage(detail.id)?.let {
                    // A null altText becomes an empty content description.
                    OnboardingDetail(
                        it,
                        index,
                        detail.title,
                        detail.text,
                        detail.altText ?: ""
                    )
                }
            }
        }
    }
}

/**
 * Emits the image and the text row straight into the caller's scope without a container, so both
 * stack inside the scrolling column of FiksFerdigInfoContent.
 */
@Composable
internal fun OnboardingDetail(
    @DrawableRes imageRes: Int,
    index: Int,
    title: String,
    subTitle: String,
    imageContentDescription: String
) {
    // FillWidth scales the image to the full column width and keeps its aspect ratio.
    Image(
        painter = painterResource(imageRes),
        contentDescription = imageContentDescription,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space1),
        contentScale = ContentScale.FillWidth
    )
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The prefix is one-based: index 0 shows "1. ". It sits in its own column, so wrapped
        // title and subtitle lines stay aligned to the right of the number.
        WarpText(
            text = "${index + 1}. ",
            style = WarpTextStyle.Title4
        )
        Column {
            // Title and subtitle both go through TextWithHtmlTags, so they may carry markup. Only
            // the title is marked as a heading.
            TextWithHtmlTags(
                title,
                modifier = Modifier.semantics { heading() },
                style = WarpTextStyle.Title4
            )
            // The large bottom padding separates this entry from the next entry's image.
            TextWithHtmlTags(
                subTitle,
                modifier = Modifier.padding(
                    top = WarpTheme.dimensions.space05,
                    bottom = WarpTheme.dimensions.space25
                )
            )
        }
    }
}

/**
 * Each annotation renders the same content with a different combination of font scale, night mode
 * and device.
 */
@Composable
@Preview(name = "Font size .7, bright mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 0.7f)
@Preview(name = "Font size .8, bright mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 0.8f)
@Preview(name = "Font size 1, bright mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 1f)
@Preview(name = "Font size 1.1, bright mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 1.1f)
@Preview(name = "Font size 2, bright mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 2f)
@Preview(name = "Font size 3, bright mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 3f)
@Preview(name = "Font size 1, dark mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_YES, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 1f)
@Preview(name = "Font size 2, dark mode", group = "Mobile", uiMode = Configuration.UI_MODE_NIGHT_YES, showSystemUi = true, showBackground = false, device = Devices.PIXEL_4, fontScale = 2f)
@Preview(name = "Font size 1, bright mode", group = "Tablet", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.TABLET, fontScale = 1f)
@Preview(name = "Font size 2, bright mode", group = "Tablet", uiMode = Configuration.UI_MODE_NIGHT_NO, showSystemUi = true, showBackground = false, device = Devices.TABLET, fontScale = 2f)
@Preview(name = "Font size 1, dark mode", group = "Tablet", uiMode = Configuration.UI_MODE_NIGHT_YES, showSystemUi = true, showBackground = false, device = Devices.TABLET, fontScale = 1f)
@Preview(name = "Font size 2, dark mode", group = "Tablet", uiMode = Configuration.UI_MODE_NIGHT_YES, showSystemUi = true, showBackground = false, device = Devices.TABLET, fontScale = 2f)
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
internal fun FiksFerdigInfoContentPreview(
    @PreviewParameter(provider = FiksFerdigViewDataProvider::class) shipItData: ShipItData
) {
    // Takes the modal from the opted-in ship-it info of each provided sample, and passes empty
    // callbacks because the preview has no navigation.
    FiksFerdigInfoContent(
        shipItData.optedIn.shipItInfo.onboardingModal,
        onDismiss = {},
        onLinkClicked = {}
    )
}
