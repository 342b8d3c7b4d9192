/*
 * Renders suggestion entries as ActiveSuggestion rows only when the data is active content; other
 * states draw nothing. All rows share one list scroll state, which is restored from saved instance
 * state or taken from the view model and then stored there. The last clicked ad id is observed
 * from the view model and passed to each row.
 */
package no.fenrivex.bapexplore.composables.suggestions

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.suggestions.composables.suggestions.ActiveSuggestion
import no.fenrivex.suggestions.model.suggestions.SuggestionsData

@Composable
fun RecentFavorites(context: Context? = LocalContext.current, viewModel: ExploreViewModel, suggestions: SuggestionsData) {
    // Reading state.value below makes this composable recompose whenever the view model emits a
    // new clicked ad id.
    val state = viewModel.lastClickedAdId.collectAsState()
    // init runs only when no saved value exists, so a state already held by the view model is
    // reused rather than replaced.
    val listState = rememberSaveable(saver = LazyListState.Saver, init = {
        viewModel.suggestionsScrollState ?: LazyListState()
    })

    // Hand the scroll state to the view model once so it survives leaving the screen
    LaunchedEffect(key1 = Unit, block = {
        viewModel.suggestionsScrollState ?: run {
            // Runs only while the field is null, so the first stored state is never overwritten.
            viewModel.suggestionsScrollState = listState
        }
    })

    if (suggestions is SuggestionsData.ActiveContent) {
        suggestions.suggestionsMap.forEach { element ->
            // Keep the list at the top when suggestions change while it is near the top
            LaunchedEffect(key1 = suggestions.suggestionsMap) {
                val index = listState.firstVisibleItemIndex
                // For example, first visible index 1 animates back to item 0, while index 5 keeps
                // the user's position.
                if (index in 0..1) {
                    listState.animateScrollToItem(0)
                }
            }
            // Each callback is remembered against viewModel, so recompositions pass the same
            // function objects; the long-press one is also keyed on context because it captures
            // it.
            ActiveSuggestion(
                spec = element.value,
                adState = state.value,
                updateRecentFavorites = remember(key1 = viewModel) { viewModel::updateRecentFavorites },
                onViewSuggestion = remember(key1 = viewModel) { viewModel::onViewSuggestion },
                onClickSuggestionAd = remember(key1 = viewModel) { viewModel::onClickSuggestionAd },
                onLongPressItem = remember(key1 = viewModel, key2 = context) { { itemId -> viewModel.onItemLongPressed(context, itemId) } },
                onExpandSuggestion = remember(key1 = viewModel) { { _, expandLinkUi, pulseTrackingUi, context ->
                    viewModel.onExpandSuggestion(expandLinkUi, pulseTrackingUi, context)
                } },
                onItemDisplayed = remember(key1 = viewModel) { viewModel::onItemDisplayed },
                listState = listState
            )
        }
    }
}
