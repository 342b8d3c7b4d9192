/*
 * Renders a horizontal strip of refurbished products between two thin dividers, with an optional
 * heading and an optional secondary button. RefurbishedElectronicsComposable builds this frame and
 * hands the items to RefurbishedProductsRow, which gives each product an equal share of the width
 * and draws it with RefurbishedProductView. Taps travel upward as the product's possibly null
 * link, and only the top-level composable drops null or empty links before calling onLinkClicked.
 * No state is kept between recompositions: everything shown comes from the parameters.
 */
package com.oblera.nmp.recommerce.search.refurbishedelectronics

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.compose.PriceLabelOverlay
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.styles.R
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.MobilePhoneBadge
import theme.FinnTheme

/**
 * Both the product taps and the button report to the single onLinkClicked callback, so the caller
 * cannot tell which one fired from the argument alone.
 */
@Composable
fun RefurbishedElectronicsComposable(
    title: String?,
    products: List<RefurbishedProduct>,
    button: RefurbishedElectronicsButton?,
    onLinkClicked: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Divider(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
        // A null or empty title leaves no gap, because the Text and its bottom padding are skipped
        // together; a long title is cut to one line with an ellipsis.
        if (title.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                text = title,
                style = FinnTheme.typography.title3Strong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The row forwards product.link unfiltered, so this lambda is the only place where empty
        // links are dropped.
        RefurbishedProductsRow(
            products = products,
            onItemClick = { link ->
                // Products without a link are not forwarded
                if (link.isNotNullOrEmpty()) {
                    onLinkClicked.invoke(link)
                }
            },
        )
        // Unlike the product taps, the button's url is passed to onLinkClicked without an
        // emptiness check.
        if (button != null) {
            FinnButton(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = FinnTheme.dimensions.paddingMedium),
                text = button.text,
                icon = IconConfig(
                    iconResource = R.drawable.ic_external_link_24dp,
                    iconPlacement = IconPlacement.End,
                ),
                onClick = {
                    onLinkClicked.invoke(button.url)
                },
                style = ButtonStyle.Secondary(),
            )
        }
        // The closing divider is drawn even when products is empty, so an empty list still shows
        // the two dividers with padding between them.
        Divider(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
    }
}

/**
 * The tap reports product.link as is, possibly null, and leaves the decision to open it to the
 * caller.
 */
@Composable
fun RefurbishedProductView(
    product: RefurbishedProduct,
    onItemClick: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clickable modifier comes before the caller's modifier, so any padding the caller adds
    // lies inside the tappable area.
    Column(
        modifier = Modifier
            .clickable {
                onItemClick.invoke(product.link)
            }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio(1f) makes the image area square, with its side set by the width the parent
        // row assigns to this column.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .background(FinnTheme.warpColors.background.subtle, FinnTheme.shapes.roundedCornerSmall),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the image is composed inside NMPTheme; the badge, icon and overlay below keep
            // the surrounding FinnTheme.
            NMPTheme {
                ImageWithNmpColorPlaceholder(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                    url = product.imageUrl,
                )
            }
            // Box children are stacked in call order, so the badge, icon and price overlay are
            // drawn over the image.
            if (product.label.isNotNullOrEmpty()) {
                MobilePhoneBadge(
                    modifier = Modifier.align(Alignment.TopStart),
                    text = product.label,
                )
            }
            // The external-link icon appears under the same non-empty rule the top-level
            // composable uses to forward taps, so only items that can open a link show it.
            if (product.link.isNotNullOrEmpty()) {
                Icon(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(all = FinnTheme.dimensions.paddingSmall),
                    painter = painterResource(R.drawable.ic_external_link_24dp),
                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.open_in_browser),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            }
            // The overlay sits at the bottom-left, while the badge takes the top-left and the icon
            // the top-right, so the three corners never share a spot.
            if (product.overlayText.isNotNullOrEmpty()) {
                PriceLabelOverlay(
                    modifier = Modifier.align(Alignment.BottomStart),
                    text = product.overlayText,
                )
            }
        }
        // The subtitle is limited to one line and the title to two, which keeps the item heights
        // close across the row when texts differ in length.
        if (product.subtitle.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingXSmall,
                ),
                text = product.subtitle,
                style = FinnTheme.typography.detail,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (product.title.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingMicro,
                ),
                text = product.title,
                style = FinnTheme.typography.body,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Each item gets weight(1f), so the width is split evenly after spacing; with three products and
 * spacing s, each column is (width - 2s) / 3.
 */
@Composable
fun RefurbishedProductsRow(
    products: List<RefurbishedProduct>,
    onItemClick: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
    ) {
        // The list order is the left-to-right order, and nothing scrolls, so every product given
        // is squeezed into the visible width.
        products.forEach {
            RefurbishedProductView(
                modifier = Modifier.weight(1f),
                product = it,
                onItemClick = onItemClick,
            )
        }
    }
}

/**
 * Preview with three products that share every field except the title, which lets the equal-width
 * layout and title wrapping be checked side by side.
 */
@Preview
@Composable
fun RefurbishedPhoneRowPreview() {
    val product = RefurbishedProduct(
        "iPhone 12",
        "Verifisert og sjekket av fagfolk",
        "Nybrukt",
        "Fra 4999 kr",
        "https://www.marketplace.example/nybrukt/mobil",
        null,
    )

    // copy changes only the title, so all three items show the same link and therefore the same
    // external-link icon.
    val product2 = product.copy(title = "iPhone 13")
    val product3 = product.copy(title = "iPhone 14")

    FinnTheme {
        RefurbishedProductsRow(
            products = listOf(product, product2, product3),
            onItemClick = {},
        )
    }
}
