/*
 * Shows a list of category suggestions: a header, at most three suggestions from the state's
 * result list, and a quiet button for picking another category. The row whose suggestion equals
 * the state's selected category shows a loading indicator. All choices go back to the caller
 * through callbacks, and a tracking callback fires once when the sheet enters composition.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.CategorySuggestionState
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.CategorySuggestion

@Composable
fun CategoryAndAttributeSuggestionsBottomSheet(
    onSelectedSuggestedCategory: (CategorySuggestion) -> Unit,
    onChooseAnotherCategoryClicked: () -> Unit,
    categorySuggestionState: CategorySuggestionState,
    trackViewCategoryPredictions: () -> Unit,
) {
    // Each side gets space3 padding except the bottom, which gets the larger space6.
    val spacing = WarpTheme.dimensions.space3
    val spacing6 = WarpTheme.dimensions.space6

    LazyColumn(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = spacing,
                    end = spacing,
                    top = spacing,
                    bottom = spacing6,
                ),
    ) {
        item {
            Text(
                text = stringResource(R.string.category_predictions_header),
                style = WarpTheme.typography.headingMedium,
                color = WarpTheme.colors.textPrimary,
            )
        }

        // Only the first three suggestions are shown
        val suggestions =
            categorySuggestionState.categorySuggestionsResult.categorySuggestionsList
                .take(3)

        items(items = suggestions) {
            // Loading is shown by equality with selectedCategory, so no row loads while nothing is
            // selected, and every equal duplicate would load together. A click only forwards the
            // suggestion; this sheet never changes the state itself.
            CategorySuggestionBox(
                suggestion = it,
                isLoading = categorySuggestionState.selectedCategory == it,
                onSuggestionClicked = onSelectedSuggestedCategory,
            )
        }

        item {
            // fillMaxWidth followed by wrapContentWidth keeps the button at its own width, centred
            // across the row.
            WarpButton(
                text = stringResource(id = R.string.category_predictions_pick_another_category),
                onClick = { onChooseAnotherCategoryClicked() },
                style = WarpButtonStyle.Quiet,
                modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
            )
        }
    }

    // With a Unit key the tracking runs once per entry into composition, not on recomposition, and
    // again if the sheet is removed and shown anew.
    LaunchedEffect(key1 = Unit) {
        trackViewCategoryPredictions()
    }
}
