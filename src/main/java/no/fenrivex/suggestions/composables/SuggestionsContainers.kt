/*
 * Renders one suggestion section as a column with a header above a list, forwarding click,
 * long-press and display callbacks to SuggestionHeader and SuggestionList. For the recently viewed
 * section only, a change in updateTrigger reruns an effect that asks the caller to refresh recent
 * favourites.
 */
package no.fenrivex.suggestions.composables

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import no.fenrivex.suggestions.composables.suggestions.SuggestionHeader
import no.fenrivex.suggestions.composables.suggestions.SuggestionList
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.SuggestionIds

@Composable
fun SuggestionsHorizontal(
    lazyListState: LazyListState,
    suggestion: Suggestion,
    updateTrigger: String? = null,
    updateRecentFavorites: ((suggestionId: String) -> Unit)? = {},
    onExpandClick: (id: String, expandLinkUi: ExpandLinkUi, pulseTrackingUi: PulseTrackingUi, context: Context) -> Unit,
    onAdClick: (url: String, pulse: PulseTrackingUi, context: Context) -> Unit,
    onItemLongPressed: (String) -> Unit,
    onItemDisplayed: (pulseTrackingUi: PulseTrackingUi) -> Unit,
) {
    // Recomputed when the id or trigger changes, and non-null only for the recently viewed
    // section, so for any other id the effect key stays null and the callback never fires. For
    // example, trigger "a" then "b" on recently viewed gives two calls, while recomposing with "a"
    // again gives none.
    val effectUpdate = remember(suggestion.id, updateTrigger) {
        if (suggestion.id == SuggestionIds.RECENTLY_VIEWED.value) {
            updateTrigger
        } else null
    }

    // Runs on first composition and whenever effectUpdate changes. A null updateRecentFavorites
    // turns the call into a no-op.
    LaunchedEffect(effectUpdate) {
        effectUpdate?.let { updateRecentFavorites?.invoke(SuggestionIds.RECENTLY_VIEWED.value) }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header and the list both receive onExpandClick, so an expand action from either
        // place reaches the same handler.
        SuggestionHeader(
            theme = suggestion.theme,
            heading = suggestion.heading,
            pulseTrackingUi = suggestion.tracking?.pulse,
            expandLink = suggestion.expandLink,
            onExpandClick = onExpandClick,
        )
        SuggestionList(
            lazyListState = lazyListState,
            suggestionId = suggestion.id,
            items = suggestion.items,
            onAdClick = onAdClick,
            onExpandClick = onExpandClick,
            onItemLongPressed = onItemLongPressed,
            onItemDisplayed = onItemDisplayed,
        )
    }
}
