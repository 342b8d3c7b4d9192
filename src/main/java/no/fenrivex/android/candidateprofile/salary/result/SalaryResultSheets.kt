/*
 * Composables for the salary result page's bottom sheets and its box plot card. All three sheets
 * share SheetColumn's padding and spacing. The box plot and data quality sheets only show string
 * resources, while the filter sheet reads and toggles the filters held by SalaryResultViewModel.
 * The card formats the lower quartile, median and upper quartile with formatBrandCurrency, and
 * shows a dash for any missing value.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.formatting.currency.formatBrandCurrency

/** The filter that keeps the salaries of employments with leadership responsibility. */
const val LEADERSHIP_FILTER = "LEADERSHIP"

/**
 * Full width, with space2 padding on all sides and space1 between children; each sheet below wraps
 * its content in it.
 */
@Composable
private fun SheetColumn(content: @Composable () -> Unit) = Column(
    modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
) { content() }

/** What the box plot shows: the median and the quartiles. */
@Composable
fun BoxPlotSheetContent() = SheetColumn {
    // The order is a title, an introduction, then a bold heading followed by its explanation,
    // first for the median and then for the quartiles.
    WarpText(text = stringResource(R.string.box_plot_salary_steps_title), style = WarpTextStyle.Title3)
    WarpText(text = stringResource(R.string.box_plot_explanation))
    WarpText(text = stringResource(R.string.box_plot_median), style = WarpTextStyle.BodyStrong)
    WarpText(text = stringResource(R.string.box_plot_median_explanation))
    WarpText(text = stringResource(R.string.box_plot_quartiles), style = WarpTextStyle.BodyStrong)
    WarpText(text = stringResource(R.string.box_plot_quartiles_explanation))
}

/** What each data quality means. */
@Composable
fun DataQualitySheetContent() = SheetColumn {
    WarpText(text = stringResource(R.string.salary_data_quality_title), style = WarpTextStyle.Title3)
    // The five quality descriptions appear in the order listed, each as plain body text with no
    // heading of its own.
    listOf(
        R.string.salary_data_quality_excellent_description,
        R.string.salary_data_quality_good_description,
        R.string.salary_data_quality_limited_description,
        R.string.salary_data_quality_minimum_description,
        R.string.salary_data_quality_ssb_description,
    ).forEach { WarpText(text = stringResource(it)) }
}

/** The filters of the comparison: the sectors and leadership responsibility; a tap turns one on or off. */
@Composable
fun SalaryFilterContent(viewModel: SalaryResultViewModel, onReset: () -> Unit) = SheetColumn {
    // selectedFilters is Compose state, so reading its value here makes the sheet recompose
    // whenever a filter is toggled or reset.
    val selected = viewModel.selectedFilters.value
    // A local helper that turns each name into a ChipItem carrying only that name.
    fun chips(names: List<String>) = names.map { ChipItem(name = it) }
    WarpText(text = stringResource(R.string.filter_bottom_sheet_title), style = WarpTextStyle.Title3)
    WarpText(text = stringResource(R.string.filter_salary_sector_title), style = WarpTextStyle.BodyStrong)
    // Sector chips are the EmploymentSector enum names in declaration order, so these names are
    // the filter strings sent to the view model.
    val sectors = EmploymentSector.entries.map { it.name }
    // ChipGroup marks at most one chip: the first sector, in enum order, found in the selected
    // filters. If several sectors are selected, only that first one shows as selected. A tap
    // toggles the name through updateFilterSelection, which also reloads the comparison.
    ChipGroup(items = chips(sectors), onChipClick = { viewModel.updateFilterSelection(it.name.orEmpty()) }, selected = sectors.firstOrNull { it in selected })
    WarpText(text = stringResource(R.string.filter_salary_leadership_title), style = WarpTextStyle.BodyStrong)
    // Leadership gets its own single-chip group, marked as selected only while LEADERSHIP_FILTER
    // is among the selected filters.
    ChipGroup(
        items = chips(listOf(LEADERSHIP_FILTER)),
        onChipClick = { viewModel.updateFilterSelection(LEADERSHIP_FILTER) },
        selected = LEADERSHIP_FILTER.takeIf { it in selected },
    )
    // The caller supplies onReset; the sheet itself neither clears filters nor closes.
    WarpButton(text = stringResource(R.string.filter_bottom_sheet_reset), onClick = onReset, style = WarpButtonStyle.Quiet)
}

/** The lower quartile, median and upper quartile of the compared salaries, with the user's own. */
@Composable
fun SalaryBoxPlotItem(salaryState: SalaryResultState?, modifier: Modifier, onClick: () -> Unit) {
    // A null state or null statistic leaves all three values null, so every line shows "-".
    val statistic = salaryState?.statistic
    // clickable comes after background and before padding, so the tap area covers the whole
    // rounded card, padding included.
    Column(
        modifier = modifier
            .background(WarpTheme.colors.surface.elevated200, RoundedCornerShape(WarpTheme.dimensions.space2))
            .clickable(onClick = onClick)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpText(text = stringResource(R.string.salary_result_salary_comparison_title), style = WarpTextStyle.BodyStrong)
        // Each line is label, ": ", then the formatted value. For example, a median of 550000
        // shows its label followed by formatBrandCurrency(550000), while a null upper quartile
        // shows its label followed by ": -".
        listOf(
            R.string.salary_result_lower_quartile_lable to statistic?.lowerQuartile,
            R.string.salary_result_median_lable to statistic?.median,
            R.string.salary_result_upper_quartile_lable to statistic?.upperQuartile,
        ).forEach { (label, value) ->
            WarpText(text = stringResource(label) + ": " + (value?.let { formatBrandCurrency(it) } ?: "-"))
        }
    }
}
