/*
 * Builds the price-prediction area of a listing form as Compose UI. PredictionSection stacks
 * PriceGuide above a horizontally scrolling row of suggestion pills. PriceGuide crossfades between
 * a loading row and a button that toggles a bottom sheet of similar listings, keeping the open
 * flag in local remembered state. PredictionSection calls PriceGuide without isLoading, so it
 * takes the default false. Tapping a pill reports that suggestion's raw price as a string.
 */
package no.fenrivex.recommerce.price.ui

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommerce.common.ui.resourceUri
import no.fenrivex.recommerce.price.models.PriceKey
import no.fenrivex.recommerce.price.models.PriceResult
import no.fenrivex.recommerce.price.models.PriceSuggestion
import no.fenrivex.recommerce.price.models.SimilarItem

@Composable
fun PredictionSection(
    modifier: Modifier = Modifier,
    result: PriceResult?,
    onPriceSuggestionClicked: (String) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a null result, or one without similarItems, PriceGuide draws nothing, so only the
        // suggestions row may appear.
        PriceGuide(
            result = result
        )

        // The suggestions row is skipped entirely when the result or its priceSuggestions list is
        // null.
        result?.priceSuggestions?.let { suggestions ->
            PriceSuggestions(suggestions, onPriceSuggestionClicked)
        }
    }
}

@Composable
private fun PriceGuide(
    modifier: Modifier = Modifier,
    result: PriceResult?,
    isLoading: Boolean = false
) {
    // remember keeps the flag across recompositions only, so the sheet starts closed whenever this
    // composable leaves and re-enters composition.
    val bottomSheetOpen = remember { mutableStateOf(false) }

    // Crossfade animates between the loading row and the button each time isLoading flips, rather
    // than swapping them at once.
    Crossfade(
        targetState = isLoading,
        label = "prediction section cross fade",
        content = {
            when (it) {
                true -> LoadingSimilarItems(modifier)
                false -> {
                    if (result?.similarItems != null) {
                        // The button flips the flag, so a tap opens the sheet when it is closed
                        // and closes it when it is open.
                        BottomSheetButton(onClick = { bottomSheetOpen.value = !bottomSheetOpen.value })
                    }
                }
            }
        }
    )

    // The sheet needs the flag plus a non-null result and similarItems. Its dismiss callback
    // resets the flag so the next button tap opens it again.
    if (bottomSheetOpen.value) {
        result?.let {
            result.similarItems?.let { similarItems ->
                SimilarListingsBottomSheet(listings = similarItems) {
                    bottomSheetOpen.value = false
                }
            }
        }
    }
}

@Preview
@Composable
private fun PredictionSectionPreview() {
    val context = LocalContext.current

    // The third argument is positional after named ones, which Kotlin accepts only because it sits
    // in the third parameter's place.
    val prediction = PriceResult(
        priceSuggestions = listOf(
            PriceSuggestion(PriceKey.MINIMUM, 100),
            PriceSuggestion(PriceKey.AVERAGE, 150),
            PriceSuggestion(PriceKey.MAXIMUM, 200),
            PriceSuggestion(PriceKey.MEDIAN, 140)
        ),
        predictionId = "1",
        listOf(
            SimilarItem(
                itemId = 1,
                imageUris = listOf(resourceUri(context, R.drawable.fiks_ferdig_image).toString()),
                label = "iPhone 11 Pro Max 64GB",
                price = 1000
            )
        )
    )

    NMPTheme {
        PredictionSection(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            result = prediction,
            onPriceSuggestionClicked = {}
        )
    }
}

@Composable
internal fun LoadingSimilarItems(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding keeps a space1 gap between the spinner and the caption.
        WarpSpinner(modifier = Modifier.padding(end = WarpTheme.dimensions.space1))
        WarpText(
            text = "Laster inn prisforslag",
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Caption
        )
    }
}

@Preview
@Composable
private fun LoadingSimilarItemsPreview() {
    NMPTheme {
        LoadingSimilarItems()
    }
}

@Composable
private fun PriceSuggestions(
    priceSuggestions: List<PriceSuggestion>,
    onPriceSuggestionClicked: (String) -> Unit
) {
    // If two suggestions share a key, the later value replaces the earlier one in this map.
    val suggestionsList = priceSuggestions.associate { it.key to it.value }

    // With an empty list this is -1, but the loop then runs zero times, so the value is never
    // compared.
    val lastIndex = priceSuggestions.size.minus(1)
    // The when has no else branch, so adding a PriceKey case forces a new label here before the
    // code compiles.
    val tripleProvider = suggestionsList.mapValues { (key, value) ->
        val priceKey = when (key) {
            PriceKey.MINIMUM -> "Min"
            PriceKey.AVERAGE -> "Avg"
            PriceKey.MAXIMUM -> "Max"
            PriceKey.MEDIAN -> "Median"
        }
        val price = value.formatBrandCurrency()
        // Only fontFamily is set on each span, so the size and colour come from the pill's own
        // text style.
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(fontFamily = WarpTheme.typography.caption.fontFamily)
            ) {
                append("$priceKey: ")
            }
            withStyle(
                style = SpanStyle(fontFamily = WarpTheme.typography.captionStrong.fontFamily)
            ) {
                append(price)
            }
        }
    }
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top
    ) {
        // Only the first pill gets start padding and only the last gets end padding, which insets
        // the scrolling content by space2 at both edges while spacedBy adds the gaps between
        // pills. For four suggestions, index 0 gets the start inset and index 3 the end inset. A
        // single pill gets both.
        priceSuggestions.forEachIndexed { index, priceSuggestion ->
            val startPadding = if (index == 0) Modifier.padding(start = WarpTheme.dimensions.space2) else Modifier
            val endPadding = if (index == lastIndex) Modifier.padding(end = WarpTheme.dimensions.space2) else Modifier

            // Every key has an entry because the map was built from this same list, so the let
            // body always runs.
            tripleProvider[priceSuggestion.key]?.let {
                PredictionPill(
                    modifier = startPadding.then(endPadding),
                    text = it,
                    onClick = { onPriceSuggestionClicked(priceSuggestion.value.toString()) }
                )
            }
        }
    }
}

@Composable
private fun BottomSheetButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The same modifier is applied to both the button and its inner Row, so any padding or sizing
    // it carries takes effect twice.
    WarpButton(
        onClick = onClick,
        modifier = modifier,
        style = WarpButtonStyle.Quiet
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            WarpText(
                text = "Price based on similar listings",
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.BodyStrong,
                textAlign = TextAlign.Start,
            )
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space05))
            WarpIcon(
                icon = WarpResources.icons.info,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.text.link,
            )
        }
    }
}
