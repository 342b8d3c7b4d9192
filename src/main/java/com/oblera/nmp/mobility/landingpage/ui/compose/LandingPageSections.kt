/*
 * Draws the landing page's sections in Compose: a header row with an optional action, then
 * categories, collections and recommendations, plus helpers for previews. Each section takes its
 * items and the screen's onEvent callback, and a tap sends tracking and navigation as separate
 * UiEvents with tracking first. The view model handles each event as it arrives, so the tracking
 * is sent before the screen opens. Sizes come from dimension resources and the theme's spacing.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.AppEnvironment

/** A section's title, with an optional trailing action at its end. */
@Composable
internal fun SectionHeader(
    modifier: Modifier = Modifier,
    header: String?,
    trailing: (@Composable () -> Unit)? = null,
) {
    // The title takes the remaining width through weight, so the trailing action keeps its own
    // size at the end. A null header shows as empty text.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        WarpText(modifier = Modifier.weight(1f), text = header.orEmpty(), style = WarpTextStyle.Title3)
        trailing?.invoke()
    }
}

/** True on a tablet or in landscape, where the wide layouts are used. */
internal val isTabletOrLandscape: Boolean
    /**
     * The Composable getter reads the configuration on each composition, so the result follows a
     * rotation of the device.
     */
    @Composable get() = booleanResource(no.fenrivex.dna.R.bool.isTablet) ||
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/** The categories as cards in two rows that scroll sideways; a card opens its web page or its search. */
@Composable
internal fun CategoriesGridCardListSection(
    items: List<MobilityCategory>,
    onEvent: (UiEvent) -> Unit,
) {
    // Two fixed rows within a height taken from resources. Items fill column by column, so items 0
    // and 1 stack in the first column and item 2 starts the second.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(2),
        modifier = Modifier.height(dimensionResource(R.dimen.categories_section_height)),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        items(items) { category ->
            Column(
                modifier = Modifier
                    .clip(WarpTheme.shapes.roundedMedium)
                    .background(WarpTheme.colors.background.subtle)
                    .clickable {
                        // A category tap is tracked as a CollectionClick, the same tracking event
                        // that collections use.
                        category.tracking?.let { onEvent(UiEvent(tracking = LandingPageTrackingEvent.CollectionClick(it))) }
                        // webViewLink wins over searchKey, so with both set the web page opens.
                        // With neither set, navigation is null and only the tracking is sent.
                        val navigation = category.webViewLink?.let { LandingPageNavigationEvent.NavigateToUrl(it) }
                            ?: category.searchKey?.let { LandingPageNavigationEvent.NavigateToSearch(it, category.params) }
                        navigation?.let { onEvent(UiEvent(navigation = it)) }
                    }
                    .padding(WarpTheme.dimensions.space2),
            ) {
                WarpText(text = category.title, style = WarpTextStyle.BodyStrong)
                WarpText(text = category.hits, style = WarpTextStyle.Caption, color = WarpTheme.colors.text.subtle)
            }
        }
    }
}

/** The collections in a row that scrolls sideways. */
@Composable
internal fun CollectionsListSection(
    items: List<MobilityCollection>,
    onEvent: (UiEvent) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Each collection sends a search navigation on tap, because its searchKey is non-null.
        items(items) { collection ->
            CollectionListItem(collection = collection) {
                // Tracking and navigation go out as two UiEvents, with tracking first.
                collection.tracking?.let { onEvent(UiEvent(tracking = LandingPageTrackingEvent.CollectionClick(it))) }
                onEvent(UiEvent(navigation = LandingPageNavigationEvent.NavigateToSearch(collection.searchKey, collection.params)))
            }
        }
    }
}

/** One collection: its picture, its title and its number of ads; a tap opens its search. */
@Composable
internal fun CollectionListItem(
    collection: MobilityCollection,
    onSelectCollection: () -> Unit,
) {
    // clip comes before clickable, so the tap's ripple stays inside the rounded shape.
    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen.collection_item_width))
            .clip(WarpTheme.shapes.roundedMedium)
            .clickable(onClick = onSelectCollection),
    ) {
        // The same drawable is used while loading and on failure, and Crop fills the fixed size
        // even when the picture's proportions differ.
        GlideImage(
            imageModel = collection.imageUrl,
            modifier = Modifier
                .width(dimensionResource(R.dimen.collection_item_width))
                .height(dimensionResource(R.dimen.collection_item_height))
                .clip(WarpTheme.shapes.roundedMedium),
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(no.fenrivex.dna.R.drawable.ic_no_image_background),
            error = painterResource(no.fenrivex.dna.R.drawable.ic_no_image_background),
        )
        WarpText(text = collection.title, style = WarpTextStyle.BodyStrong)
        WarpText(text = collection.hits, style = WarpTextStyle.Caption, color = WarpTheme.colors.text.subtle)
    }
}

/** The recommended ads in a row that scrolls sideways. */
@Composable
internal fun RecommendationsListSection(
    items: List<MobilityRecommendation>,
    onEvent: (UiEvent) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Each item gets onEvent unchanged and sends its own events through it.
        items(items) { recommendation ->
            RecommendationsListItem(recommendation = recommendation, onEvent = onEvent)
        }
    }
}

/** The loading and the failed page, for the screen's previews. */
internal class MobilityLandingPageScreenPreviewStateProvider : PreviewParameterProvider<MobilityLandingPageState> {
    /**
     * The values appear in this order as preview parameters: first still loading, then failed with
     * error set.
     */
    override val values = sequenceOf(MobilityLandingPageState(loading = true), MobilityLandingPageState(loading = false, error = true))
}

/** Sets up the app environment that themed content reads, for previews that run without the application. */
@Composable
internal fun InitAppEnvironmentPreview() {
    val context = LocalContext.current
    // remember runs the initialisation once while this stays in composition, not on every
    // recomposition.
    remember {
        AppEnvironment.initialize(
            context = context,
            isTabletRes = no.fenrivex.dna.R.bool.isTablet,
            isDebug = true,
            hasDebugFeatures = false,
            buildType = "debug",
            flavor = "finn",
            versionName = null,
            environment = null,
        )
    }
}
