/*
 * Renders a collection screen as one column: first each suggestion, then any suggested categories,
 * then each recommendation, and last an expand-search entry. BapCollection walks the collection
 * and hands every Suggestion to ActiveCollections. ActiveCollections reports the view, scrolls
 * back to the start when the items change, and picks a layout from the suggestion type. The
 * callbacks pass through unchanged to the child composables, and the only state kept is one
 * remembered lazy list state per suggestion.
 */
package no.fenrivex.bapcollections.composables.containers

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.composables.collections.item.CollectionExpandSearch
import no.fenrivex.bapcollections.composables.collections.items.CollectionCategories
import no.fenrivex.bapcollections.composables.collections.items.HorizontalList
import no.fenrivex.bapcollections.composables.collections.items.TopRecommendations
import no.fenrivex.bapcollections.composables.collections.items.VerticalCategoryItems
import no.fenrivex.bapcollections.model.CollectionData
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.SuggestionType
import no.fenrivex.suggestions.model.suggestions.ThemeColors

@Composable
fun BapCollection(
    collection: CollectionData.CollectionContent,
    themeColors: ThemeColors,
    heading: String,
    description: String,
    onViewSuggestion: (String, PulseTrackingUi?) -> Unit,
    onAdClick: (String, PulseTrackingUi?, Context?) -> Unit,
    onItemLongPressed: (String) -> Unit,
    onExpand: (String?, ExpandLinkUi?, PulseTrackingUi?, Context?) -> Unit,
    onItemDisplayed: (PulseTrackingUi?) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each entry is destructured and only its second component, the Suggestion, is used, so
        // rows appear in the iteration order of suggestions.
        collection.suggestions.forEach { (_, suggestion) ->
            ActiveCollections(
                heading,
                description,
                suggestion,
                themeColors,
                onViewSuggestion,
                onAdClick,
                onItemLongPressed,
                onExpand,
                onItemDisplayed
            )
        }

        // Categories sit between suggestions and recommendations; when suggestedCategories is
        // null, nothing is drawn here.
        collection.suggestedCategories?.let {
            CollectionCategories(it, onExpand, themeColors)
        }

        // Recommendations go through the same ActiveCollections path as suggestions, so their
        // layout also comes from each one's suggestion type.
        collection.recommendations.forEach { (_, suggestion) ->
            ActiveCollections(
                heading,
                description,
                suggestion,
                themeColors,
                onViewSuggestion,
                onAdClick,
                onItemLongPressed,
                onExpand,
                onItemDisplayed
            )
        }
        // Always drawn last, with the expand-search object's own tracking passed as ui.
        CollectionExpandSearch(
            ui = collection.expandSearch.tracking,
            expandSearchUi = collection.expandSearch,
            onExpand = onExpand
        )
    }
}

@Composable
fun ActiveCollections(
    heading: String,
    description: String,
    collection: Suggestion,
    themeColors: ThemeColors,
    onViewSuggestion: (String, PulseTrackingUi?) -> Unit,
    onAdClick: (String, PulseTrackingUi?, Context?) -> Unit,
    onItemLongPressed: (String) -> Unit,
    onExpand: (String?, ExpandLinkUi?, PulseTrackingUi?, Context?) -> Unit,
    onItemDisplayed: (PulseTrackingUi?) -> Unit
) {
    // Remembered per suggestion across recompositions, so a list keeps its scroll position; only
    // the two horizontal layouts receive it.
    val state = rememberLazyListState()
    // Keyed on the heading, so onViewSuggestion runs on first composition and again only when the
    // heading changes, not on every recomposition.
    LaunchedEffect(key1 = collection.heading) {
        onViewSuggestion(collection.heading, collection.tracking?.pulse)
    }
    // When the items change, scroll back to the start if the list is still near the top
    LaunchedEffect(collection.items) {
        val index = state.firstVisibleItemIndex
        if (index >= 0) {
            // For example, with index 1 the list animates back to item 0, while at index 2 or more
            // the user's position is kept.
            if (index < 2) {
                state.animateScrollToItem(0)
            }
        }
    }
    // The screen-level heading and description reach only the top-recommendations layout; the
    // other layouts use the suggestion itself.
    when (collection.suggestionType) {
        SuggestionType.TOP_RECOMMENDED_ITEMS -> TopRecommendations(
            collection,
            themeColors,
            heading,
            description,
            onAdClick
        )

        SuggestionType.CATEGORY_RECOMMENDED_ITEMS -> VerticalCategoryItems(
            items = collection.items,
            onAdClick = onAdClick,
            onItemLongPressed = onItemLongPressed
        )

        // Recent items get top padding and the theme background, and pass false where
        // recommendations pass true.
        SuggestionType.CATEGORY_RECENT_ITEMS -> HorizontalList(
            Modifier
                .padding(top = WarpTheme.dimensions.space3)
                .background(color = themeColors.backgroundColor),
            state,
            collection,
            false,
            themeColors,
            onAdClick,
            onItemLongPressed,
            onExpand,
            onItemDisplayed
        )

        SuggestionType.RECOMMENDATIONS -> HorizontalList(
            Modifier,
            state,
            collection,
            true,
            themeColors,
            onAdClick,
            onItemLongPressed,
            onExpand,
            onItemDisplayed
        )

        // An unknown type draws nothing, but the view report and scroll effect above have still
        // run.
        SuggestionType.UNKNOWN -> Unit
    }
}
