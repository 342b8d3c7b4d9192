/*
 * Renders one discovery item that points outside the app as a clickable card. The card shows a
 * bordered, rounded image in a box whose aspect ratio comes from the image's own width and height.
 * Below it sits a row with an optional status ribbon and a description of up to two lines, next to
 * an external-link icon. A tap anywhere on the card only hands the item back through
 * onItemClicked, and the caller decides what to do with it.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.FinnStatusRibbon

import theme.FinnTheme

@Composable
fun ExternalDiscovery(
    modifier: Modifier = Modifier,
    item: DiscoveryExternalItem,
    onItemClicked: (DiscoveryExternalItem) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // The whole column is the click target, so taps on the image, text or icon all
                // report the same item.
                onItemClicked(item)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Keyed on item.image, so the ratio from getClosestAspectRatio is recomputed only when the
        // image changes, not on every recomposition.
        val aspectRatio =
            remember(item.image) { AspectRatioUtil.getClosestAspectRatio(item.image.width, item.image.height) }

        val imageUrl = item.image.url
        // Scalable images are cropped to fill the ratio box; all others are fitted inside it
        // without being enlarged, which can leave empty space around them.
        val contentScale = if (item.image.scalable) {
            ContentScale.Crop
        } else {
            ContentScale.Inside
        }

        // Clipping and the border use the same shape, so the border follows the rounded corners;
        // previewPlaceholder is shown in Compose previews instead of a loaded image.
        GlideImage(
            imageModel = imageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .clip(FinnTheme.shapes.roundedCornerSmall)
                .border(
                    width = FinnTheme.dimensions.thumbnailBorder,
                    color = FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                ),
            contentScale = contentScale,
            previewPlaceholder = R.drawable.image_background
        )

        Row(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingXSmall)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Weight with fill = false lets this column grow only up to the width left after the
            // icon, so long text is ellipsized instead of pushing the icon out of the row.
            Column(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The ribbon appears only when both overlay and its label are non-null. Its style
                // comes from the style's name, and that name is null when overlay has no style.
                item.overlay?.label?.let { overlayLabel ->
                    val style: RibbonStyle =
                        RibbonStyle.fromString(item.overlay?.style?.name)
                    FinnStatusRibbon(
                        Ribbon(
                            ribbonText = overlayLabel,
                            style,
                        )
                    )
                }

                // A null description becomes empty text, so the Text is still laid out with its
                // top padding.
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                    text = item.description ?: "",
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    style = FinnTheme.typography.body,
                    maxLines = 2,
                )

            }

            Image(
                painter = painterResource(no.fenrivex.dna.R.drawable.ic_external_link_16dp),
                contentDescription = stringResource(no.fenrivex.dna.R.string.open_in_browser),
                colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle),
            )
        }
    }
}
