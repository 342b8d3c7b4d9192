/*
 * Shows a scrolling list with a centred suggestion heading, then one CategoryBox per given
 * category, then a quiet button for choosing another category. Clicks are passed to the caller's
 * callbacks, and a tracking callback runs once when the content enters composition.
 */
package no.fenrivex.recommerce.category.ui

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
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.category.Category

/**
 * Holds no state of its own, so the caller owns the category list and handles every selection or
 * navigation.
 */
@Composable
fun CategoryScreenContent(
    modifier: Modifier = Modifier,
    onSelectedCategory: (categoryId: Int) -> Unit,
    onChooseAnotherCategoryClicked: () -> Unit,
    trackViewCategoryPredictions: () -> Unit,
    categories: List<Category>? = null
) {
    // The caller's modifier comes first in the chain, and the fixed full width and padding are
    // added after it.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space3,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space6
            )
    ) {
        // The heading is a list item, so it scrolls away with the rows instead of staying pinned.
        item {
            Text(
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = WarpTheme.dimensions.space3,
                        horizontal = WarpTheme.dimensions.space8
                    ),
                text = stringResource(id = R.string.category_predictions_category_suggestion_title),
                style = WarpTheme.typography.body
            )
        }
        // When categories is null or empty, no rows are added and only the heading and button
        // appear. No item keys are given, so rows are tracked by position.
        categories?.let {
            // onSelectedCategory goes to each CategoryBox unchanged.
            items(items = it) { category ->
                CategoryBox(
                    category = category,
                    onCategoryClicked = onSelectedCategory
                )
            }
        }
        // As the last item, the button sits below the final category and scrolls into view only at
        // the end of a long list.
        item {
            // fillMaxWidth followed by wrapContentWidth centres the button at its natural width.
            WarpButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(align = Alignment.CenterHorizontally),
                text = stringResource(id = R.string.category_predictions_pick_another_category),
                style = WarpButtonStyle.Quiet,
                onClick = {
                    onChooseAnotherCategoryClicked()
                }
            )
        }
    }
    // Track the predictions view once, when the content first enters composition
    LaunchedEffect(Unit) {
        trackViewCategoryPredictions()
    }
}
