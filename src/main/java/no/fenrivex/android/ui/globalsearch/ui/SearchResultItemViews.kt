/*
 * Compose rows for global search results and suggestions, most built on SearchResultRow with a
 * leading image or icon, a SearchMiddleText label taken from getLabel, and an optional trailing
 * element. SearchFavoriteResult adds a favorite button whose state comes from a flow and whose
 * click opens a favorite dialog rather than toggling directly. The saved-search and recent-search
 * wrappers both feed SearchSuggestionItem and differ only in title color and whether a trailing
 * click handler exists. SearchPopularItem is a standalone circular chip that does not use
 * SearchResultRow.
 */
package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.globalsearch.getLabel
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteFolderResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext
import theme.FinnTheme

@Composable
fun SearchFavoriteResult(
    item: FavoriteResult,
    onClick: () -> Unit,
    // Resolved from the Koin root scope when not supplied
    favoriteButtonStateProducer: FavoriteButtonStateProducer = remember {
        // Wrapping the lookup in remember means it runs once when this composable enters the
        // composition, not on every recomposition.
        GlobalContext.get().scopeRegistry.rootScope.get()
    },
    favoriteDialogFactory: FavoriteDialogFactory = remember {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }
) {
    // Composition locals can only be read in composable scope, so the handler and Context are
    // captured here for use inside the non-composable click lambda below.
    val favoriteSnackbarHandler: FavoriteSnackbarHandler = LocalFavoriteSnackbarHandler.current
    val context = LocalContext.current
    SearchResultRow(onClick = onClick, horizontalArrangement = Arrangement.SpaceBetween) {
        // The 0.85 width fraction leaves the remaining 15% of the row for the favorite button
        // column on the right.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.85f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchLeadingImage(
                imgUrl = item.imgUrl.orEmpty(),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
            )
            SearchMiddleText(label = getLabel(item), subtitle = item.description)
        }
        Row(modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium)
            .fillMaxHeight(), verticalAlignment = Alignment.Top) {
            // If adId does not parse as a Long, for example an empty string, no favorite button is
            // drawn, but the row stays clickable.
            item.adId.toLongOrNull()?.let { adId ->
                val isHotel = item.isHotel
                // The chosen type's serverType is what the dialog receives, so hotels and ads are
                // stored under different favorite kinds.
                val favoriteItemType =
                    if (isHotel) FavoriteItemType.HOTEL else FavoriteItemType.AD

                // The initial value false makes the button render as not favorited until the
                // producer's flow emits its first value.
                val isFavorite = favoriteButtonStateProducer.isItemFavorite(adId)
                    .collectAsState(false)

                FilledFavoriteButton(
                    id = adId,
                    isFavorite = isFavorite.value
                ) {
                    // Tracking always reports the vertical as MarketType.UNKNOWN, since this row
                    // carries no market information.
                    favoriteDialogFactory.showFavoriteDialog(
                        favoriteSnackbarHandler = favoriteSnackbarHandler,
                        context = context,
                        itemId = adId,
                        itemType = favoriteItemType.serverType,
                        trackingParams = FavoritesTrackingParams(
                            vertical = PulseVertical(MarketType.UNKNOWN.toString())
                        )
                    )
                }
            }
        }
    }
}

@Composable
fun SearchResultWithImage(item: Result, token: String? = "", onClick: () -> Unit, showTrailingIcon: Boolean = false, isRoundedImage: Boolean = false) {
    SearchResultRow(
        onClick = onClick,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives this inner row all space left after the optional trailing icon, unlike
        // the fixed 0.85 fraction used by the favorite and suggestion rows.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            SearchLeadingImage(
                imgUrl = item.imgUrl.orEmpty(),
                shape = if (isRoundedImage) CircleShape else RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
            )
            SearchMiddleText(label = getLabel(item), subtitle = token)
        }
        if (showTrailingIcon) SearchTrailingIcon()
    }
}

@Composable
fun SearchLoadMoreResult(item: LoadMoreResult, onClick: () -> Unit) {
    // When originalQuery is null or empty nothing is emitted at all, including both dividers.
    if (item.originalQuery.isNotNullOrEmpty()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dividers above and below set the load-more row apart from the result list around it.
            GlobalSearchDivider()
            SearchResultRow(
                onClick = onClick
            ) {
                SearchLeadingIcon()
                SearchMiddleText(label = getLabel(item))
            }
            GlobalSearchDivider()
        }
    }
}

@Composable
fun SearchResultItem(item: Result, description: String, onClick: () -> Unit, showTrailingIcon: Boolean) {
    SearchResultRow(onClick = onClick, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // The grid variant is chosen only on an exact, case-sensitive match with "CATEGORY";
            // every other result type gets the default icon.
            SearchLeadingIcon(showGrid = item.resultType == "CATEGORY")
            SearchMiddleText(label = getLabel(item), subtitle = description)
        }
        if (showTrailingIcon) SearchTrailingIcon()
    }
}

@Composable
fun SearchSuggestionItem(
    title: String,
    titleColor: Color,
    subtitle: String?,
    imageUrl: String?,
    onClick: () -> Unit,
    onTrailingClick: (() -> Unit)? = null
) {
    // The same onTrailingClick is handed to SearchResultRow as onDelete and drives the trailing
    // button below, so a null value removes both.
    SearchResultRow(onClick = onClick, onDelete = onTrailingClick, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(modifier = Modifier.fillMaxWidth(0.85f), verticalAlignment = Alignment.CenterVertically) {
            // With a null or empty imageUrl the image is skipped, and the text starts at the row's
            // leading edge.
            if (imageUrl.isNotNullOrEmpty()) SuggestionLeadingImage(imgUrl = imageUrl)
            SuggestionMiddleText(title = title, color = titleColor, subtitle = subtitle)
        }
        if (onTrailingClick != null) SearchTrailingIconButton(onTrailingClick)
    }
}

@Composable
fun SearchPopularItem(title: String, onClick: () -> Unit) {
    val clipShape = CircleShape
    val backgroundColor = FinnTheme.warpColors.background.default
    // clip comes before clickable so the click ripple stays inside the circle instead of filling a
    // rectangle.
    Surface(
        modifier = Modifier
            .clip(clipShape)
            .clickable(onClick = onClick),
        shape = clipShape,
        color = backgroundColor,
        border = BorderStroke(1.dp, FinnTheme.warpColors.border.default)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall, vertical = FinnTheme.dimensions.paddingSmall),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.captionStrong
            )
        }
    }
}

@Composable
fun SearchFavoriteFolderResult(item: FavoriteFolderResult, onClick: () -> Unit) {
    SearchResultRow(onClick = onClick, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 100.dp corner radius exceeds half the image's size at typical row sizes, so the
            // image renders as a circle or pill.
            SearchLeadingImage(imgUrl = item.imgUrl.orEmpty(), shape = RoundedCornerShape(100.dp))
            SearchMiddleText(label = getLabel(item))
        }
        // Only the text before the first comma is shown, so "a, b" shows "a", and a description
        // with no comma is shown whole.
        SearchTrailingText(text = item.description.substringBefore(","))
    }
}

@Composable
fun SuggestionSavedSearchItem(item: SavedSearchItem, onClick: () -> Unit) {
    // No trailing click is passed, so saved searches show no trailing button and use the default
    // text color.
    SearchSuggestionItem(
        title = item.title,
        titleColor = FinnTheme.warpColors.text.default,
        subtitle = item.subtitle,
        imageUrl = item.imageUrl,
        onClick = onClick
    )
}

@Composable
fun SuggestionRecentSearchItem(item: RecentSearchItem, onClick: () -> Unit, buttonOnClick: () -> Unit) {
    // Recent searches use the link color and get a trailing button wired to buttonOnClick.
    SearchSuggestionItem(
        title = item.title,
        titleColor = FinnTheme.warpColors.text.link,
        subtitle = item.subtitle,
        imageUrl = item.imageUrl,
        onClick = onClick,
        onTrailingClick = buttonOnClick
    )
}
