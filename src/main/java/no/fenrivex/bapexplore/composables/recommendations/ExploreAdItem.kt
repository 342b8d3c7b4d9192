/*
 * Renders one recommended ad as a full-width, tappable card that stacks its image above its text
 * details and reports taps to the caller. ExploreAdItem hands the same DiscoveryAdItem to both
 * ImageContent and InfoContent, so both halves describe one ad. The preview builds a sample ad,
 * initializes AppEnvironment, and wraps the card in the NMP, Finn and favorites-with-Koin
 * wrappers.
 */
package no.fenrivex.bapexplore.composables.recommendations

import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.bapexplore.composables.metadata.ImageContent
import no.fenrivex.bapexplore.composables.metadata.InfoContent
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.recommendationsapi.model.ShippingOption
import theme.FinnTheme

/**
 * The whole Box is the click target, so a tap on the image or the text calls onItemClicked with
 * the recommendation passed as a DiscoveryItem; the caller's modifier comes first, then full width
 * and wrap-content height.
 */
@Composable
fun ExploreAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    onItemClicked: (DiscoveryItem) -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onItemClicked(recommendation) },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The image sits above the info because the Column lays its children out from the top.
            ImageContent(
                recommendation = recommendation,
            )

            InfoContent(
                recommendation = recommendation,
            )
        }
    }
}

@Preview
@Composable
private fun ExploreItemPreview() {
    // Sample ad with a relative image path, an 1800 by 1200 image and a price of 200 parsed from a
    // string.
    val recommendation = DiscoveryAdItem(
        adType = "bap",
        description = "Title 2",
        image = Image(
            url = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg",
            width = 1800,
            height = 1200,
            scalable = true,
        ),
        price = Price(
            value = "200".toInt()
        ),
        location = "Oslo",
        shippingOption = ShippingOption(
            label = "Fiks ferdig"
        ),
        id = "2"
    )

    // This runs in the composable body, so it runs again on each recomposition of the preview.
    AppEnvironment.initialize(
        context = LocalContext.current,
        isTabletRes = no.fenrivex.dna.R.bool.isTablet,
        isDebug = true,
        hasDebugFeatures = true,
        buildType = "debug",
        flavor = "dev",
        null,
        null
    )

    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {

                FrameLayout(LocalContext.current).apply {
                    ExploreAdItem(onItemClicked = {}, recommendation = recommendation)
                }
            }
        }
    }
}
