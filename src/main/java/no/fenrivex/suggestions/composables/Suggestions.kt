/*
 * Renders a column of suggestion blocks, but only for the active-content case of the Suggestions
 * model. Each block reports one view when it first composes, then shows a header with an optional
 * expand link above a scrollable list. Clicks go to the caller's callbacks only when their link
 * and context are non-null.
 */
package no.fenrivex.suggestions.composables

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.Suggestions

@Composable
fun Suggestions(
    suggestions: Suggestions?,
    onViewSuggestion: (heading: String, pulseTracking: PulseTrackingUi?) -> Unit,
    onAdClick: (Long, PulseTrackingUi?, Context) -> Unit,
    onExpandClick: (ExpandLinkUi, PulseTrackingUi?, Context) -> Unit,
) {
    // Null and every other state render nothing, not even an empty Column.
    if (suggestions is Suggestions.ActiveContent) {
        Column {
            // The first component of each entry is ignored, and blocks appear in iteration order.
            suggestions.contents.forEach { (_, suggestion) ->
                ActiveSuggestion(suggestion, onViewSuggestion, onAdClick, onExpandClick)
            }
        }
    }
}

@Composable
fun ActiveSuggestion(
    suggestion: Suggestion,
    onViewSuggestion: (heading: String, pulseTracking: PulseTrackingUi?) -> Unit,
    onAdClick: (Long, PulseTrackingUi?, Context) -> Unit,
    onExpandClick: (ExpandLinkUi, PulseTrackingUi?, Context) -> Unit,
) {
    // Remembered with the suggestion as key, so the list below follows the latest suggestion,
    // in step with the header, which reads the latest parameter.
    val currentSuggestion by remember(suggestion) { mutableStateOf(suggestion) }
    // Not keyed on the suggestion, so the scroll position is kept when a new suggestion arrives.
    val listState = rememberLazyListState()

    // Keyed on Unit, so this runs once when the block enters composition, with that first
    // suggestion's heading and tracking, and later recompositions don't report again.
    LaunchedEffect(Unit) {
        onViewSuggestion(
            suggestion.heading,
            suggestion.tracking?.pulse,
        )
    }

    Column(
        modifier = Modifier
            .padding(start = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1)
            .fillMaxSize(),
    ) {
        SuggestionHeader(
            title = suggestion.heading,
            tracking = suggestion.tracking?.pulse,
            expandLink = suggestion.expandLink,
            onExpandClick = { link, pulse, context ->
                if (link != null && context != null) onExpandClick(link, pulse, context)
            },
        )
        SuggestionList(
            lazyListState = listState,
            contentState = currentSuggestion,
            onClick = { id, pulse, context -> context?.let { onAdClick(id, pulse, it) } },
        )
    }
}
