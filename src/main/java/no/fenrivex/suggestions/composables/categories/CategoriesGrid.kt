/*
 * Renders a list of category filter items in the layout picked by the category experiment variant,
 * and offers two previews that send the same sample categories through the redesign-rerank branch
 * and the control branch. The click callback is handed unchanged to whichever layout is drawn, so
 * that layout decides the id, locale and position it reports.
 */
package no.fenrivex.suggestions.composables.categories

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.bap.suggestions.R
import no.fenrivex.suggestions.util.CategoryExperimentVariant
import no.fenrivex.suggestions.util.CategoryExperimentVariant.CONTROL
import no.fenrivex.suggestions.util.CategoryExperimentVariant.REDESIGN_RERANK
import no.fenrivex.suggestions.util.CategoryExperimentVariant.REDESIGN_WITHOUT_RERANK
import no.ralrizo.search.quest.filter.FilterItem

val CATEGORY_HEIGHT = 123.dp
val CATEGORY_WIDTH = 128.dp

/**
 * Chooses the layout inside the NMP theme. Control draws the pill grid, and both redesign variants
 * draw the image row, so adding an enum value means adding a branch here.
 */
@Composable
fun CategoriesGrid(
    modifier: Modifier = Modifier,
    experimentVariant: CategoryExperimentVariant,
    categories: List<FilterItem>,
    onClick: (id: String, locale: String, position: Int) -> Unit
) {
    NMPTheme {
        when (experimentVariant) {
            CONTROL -> {
                CategoryPillGrid(categories = categories, onClick = onClick)
            }
            REDESIGN_WITHOUT_RERANK, REDESIGN_RERANK -> {
                // Both redesign variants share one row composable, and it is given the variant
                // itself along with the caller's modifier.
                CategoryImageRow(
                    modifier = modifier,
                    experimentVariant = experimentVariant,
                    categories = categories,
                    onClick = onClick
                )
            }
        }
    }
}

@Preview(
    showBackground = true
)
@Composable
fun PreviewNewAllCategories() {
    // Each pair holds a score string and a category string resource. The localized name fills both
    // of the first two FilterItem fields, and every item gets the same last value, 1.
    val categories: List<FilterItem> = listOf(
        "0.93" to R.string.category_electronics,
        "0.78" to R.string.category_furniture,
        "0.71" to R.string.category_clothing,
        "0.69" to R.string.category_sport,
        "0.77" to R.string.category_animals,
        "0.67" to R.string.category_home_garden,
        "0.68" to R.string.category_kids,
        "0.86" to R.string.category_hobby,
        "0.90" to R.string.category_motor_equipment,
        "0.76" to R.string.category_antiques,
        "0.91" to R.string.category_business
    ).map { (score, categoryRes) ->
        FilterItem(
            stringResource(categoryRes),
            stringResource(categoryRes),
            score,
            1
        )
    }
    NMPTheme {
        CategoriesGrid(
            experimentVariant = REDESIGN_RERANK,
            categories = categories,
            onClick = { _, _, _ -> }
        )
    }
}

@Preview(
    showBackground = true
)
@Composable
fun PreviewOldAllCategories() {
    // Same sample data as the redesign preview, so the two previews differ only in the variant
    // passed to the grid.
    val categories: List<FilterItem> = listOf(
        "0.93" to R.string.category_electronics,
        "0.78" to R.string.category_furniture,
        "0.71" to R.string.category_clothing,
        "0.69" to R.string.category_sport,
        "0.77" to R.string.category_animals,
        "0.67" to R.string.category_home_garden,
        "0.68" to R.string.category_kids,
        "0.86" to R.string.category_hobby,
        "0.90" to R.string.category_motor_equipment,
        "0.76" to R.string.category_antiques,
        "0.91" to R.string.category_business
    ).map { (score, categoryRes) ->
        FilterItem(
            stringResource(categoryRes),
            stringResource(categoryRes),
            score,
            1
        )
    }
    NMPTheme {
        CategoriesGrid(
            experimentVariant = CONTROL,
            categories = categories,
            onClick = { _, _, _ -> }
        )
    }
}
