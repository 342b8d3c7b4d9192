/*
 * Shows a recommerce ad's suggestion entries as ActiveSuggestion rows that share one list scroll
 * state. That state comes from the view model when it holds one, is saved across recreation, and
 * is handed back to the view model once. User actions on each row go to the view model.
 */
package no.fenrivex.bap.composables.suggestions

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.suggestions.composables.suggestions.ActiveSuggestion
import no.fenrivex.suggestions.model.suggestions.SuggestionsData

@Composable
fun MoreFromSeller(context: Context? = LocalContext.current, recommerceViewModel: RecommerceViewModel, adResult: RecommerceResult) {
    // Any other result type renders nothing.
    if(adResult is RecommerceResult.Recommerce) {
        // rememberSaveable runs the initializer only when nothing was saved, so a view model state
        // is reused only on a fresh composition.
        val state =
            rememberSaveable(saver = LazyListState.Saver) { recommerceViewModel.suggestionsScrollState ?: LazyListState() }

        // Keep the scroll position in the view model so it survives leaving the composition
        LaunchedEffect(Unit) {
            // Stores the state only when the view model has none, so an existing stored state is
            // never replaced.
            if(recommerceViewModel.suggestionsScrollState == null) {
                recommerceViewModel.suggestionsScrollState = state
            }
        }

        // Suggestion states other than ActiveContent draw nothing.
        when(val suggestionsData = adResult.suggestionsData) {
            is SuggestionsData.ActiveContent -> {
                // Map keys are ignored, and each value becomes one row.
                suggestionsData.suggestionsMap.values.forEach { suggestion ->
                    ActiveSuggestion(
                        spec = suggestion,
                        onViewSuggestion = recommerceViewModel::onViewSuggestion,
                        onClickSuggestionAd = recommerceViewModel::onClickSuggestionAd,
                        onLongPressItem = {
                            recommerceViewModel.onItemLongPressed(context, it)
                        },
                        onExpandSuggestion = recommerceViewModel::onExpandSuggestion,
                        onItemDisplayed = recommerceViewModel::onItemDisplayed,
                        listState = state
                    )
                }
            }
            else -> {}
        }
    }
}
