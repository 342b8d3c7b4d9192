/*
 * Renders one suggestion as a header above its list of ads and passes the callbacks through. Two
 * effects run beside the layout. One reports the suggestion as viewed each time it enters
 * composition. The other asks for the recently viewed list again whenever adState changes, but
 * only for that suggestion.
 */
package no.fenrivex.suggestions.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.SuggestionIds

/**
 * One suggestion: its header and its row of ads. adState is the last clicked ad; when it changes,
 * the recently viewed suggestion asks for its list again.
 */
@Composable
fun ActiveSuggestion(
    spec: Suggestion,
    adState: String? = null,
    updateRecentFavorites: ((suggestionId: String) -> Unit)? = null,
    onViewSuggestion: (heading: String, pulseTracking: PulseTrackingUi?) -> Unit,
    onClickSuggestionAd: (adId: String, pulseTracking: PulseTrackingUi?, context: Context?) -> Unit,
    onLongPressItem: (adId: String) -> Unit,
    onExpandSuggestion: (title: String?, expandLink: ExpandLinkUi, pulseTracking: PulseTrackingUi?, context: Context?) -> Unit,
    onItemDisplayed: (PulseTrackingUi?) -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    // The trigger is adState for the recently viewed suggestion and null for every other one, so
    // other suggestions never start a refresh. It is recomputed when spec.id or adState changes.
    val updateTrigger = remember(spec.id, adState) {
        if (spec.id == SuggestionIds.RECENTLY_VIEWED.value) adState else null
    }
    // Runs on entry and again whenever the trigger changes, for example from "12" to "34". A null
    // trigger does nothing, including when adState becomes null.
    LaunchedEffect(updateTrigger) {
        updateTrigger?.let { updateRecentFavorites?.invoke(SuggestionIds.RECENTLY_VIEWED.value) }
    }
    // Keyed on Unit, so the view is reported once per entry into composition, not on each
    // recomposition, even if spec changes.
    LaunchedEffect(Unit) {
        onViewSuggestion(spec.heading, spec.tracking?.pulse)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header's expand callback may get a null link; the click is passed on only when a
        // link exists.
        SuggestionHeader(
            label = spec.id,
            title = spec.heading,
            pulseTracking = spec.tracking?.pulse,
            expandLink = spec.expandLink,
            onExpandClick = { label, expandLink, pulse, context ->
                expandLink?.let { onExpandSuggestion(label, it, pulse, context) }
            },
        )
        SuggestionList(
            lazyListState = listState,
            id = spec.id,
            items = spec.items,
            onClick = onClickSuggestionAd,
            onExpand = onExpandSuggestion,
            showExpand = spec.expandLink != null,
            expandItem = spec.expandLink,
            expandAnalytics = spec.tracking,
            onItemLongPressed = onLongPressItem,
            onItemDisplayed = onItemDisplayed,
        )
    }
}
