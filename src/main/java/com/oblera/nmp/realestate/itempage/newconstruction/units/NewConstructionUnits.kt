/*
 * Keeps a new-construction project's units sorted by a chosen order and draws them as a list, plus
 * a sheet for picking the order. The view model subscribes to the data container's
 * new-construction subject when it is created. Each emission replaces the raw unit list and sorts
 * it into units, and picking an order sorts that same raw list again. The list and the sheet share
 * one view model, so a choice in the sheet reaches the list through the state flows. The
 * subscription is disposed when the view model is cleared.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.units

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.ProjectUnit
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import theme.FinnTheme

/** The orders the project's units can be listed in, each with its label. */
enum class UnitSortOrder(@StringRes val label: Int, val comparator: Comparator<ProjectUnit>) {
    /**
     * Each comparator sorts ascending on one field. compareBy puts null values before any non-null
     * ones, so units with no name, bedrooms, size or price come first. sortedWith is stable, so
     * ties keep the order the detail listed them in.
     */
    NAME(R.string.realestate_itempage_sort_order_name, compareBy<ProjectUnit> { it.name }),
    BEDROOMS(R.string.realestate_itempage_sort_order_bedrooms, compareBy<ProjectUnit> { it.bedrooms }),
    PRIMARY_SIZE(R.string.realestate_itempage_sort_order_primary_size, compareBy<ProjectUnit> { it.primarySize }),
    TOTAL_PRICE(R.string.realestate_itempage_sort_order_total_price, compareBy<ProjectUnit> { it.totalPrice }),
}

/** The units of the project the legacy object page shows (a unit's page lists its project's), in the order picked. */
class NewConstructionUnitsViewModel(dataContainer: AdViewDataContainer) : ViewModel() {
    /**
     * Keeps the unsorted units so that every order change sorts from the source, not from an
     * earlier result.
     */
    private var allUnits: List<ProjectUnit> = emptyList()
    private val _units = MutableStateFlow<List<ProjectUnit>>(emptyList())
    val units: StateFlow<List<ProjectUnit>> = _units
    private val _sortOrder = MutableStateFlow(UnitSortOrder.NAME)
    val sortOrder: StateFlow<UnitSortOrder> = _sortOrder

    /**
     * Which project's units are used depends on the detail: a project detail gives its own units,
     * and a unit detail gives its master's. Any other detail, or a unit without a master, gives an
     * empty list, which hides the section.
     */
    private val subscription: Disposable = dataContainer.getNewConstructionSubject().subscribe { data ->
        val project = when (val detail = data.adDetail) {
            is AdDetailPtsAndPtsf -> detail
            is AdDetailPtsUnit -> detail.master
            else -> null
        }
        allUnits = project?.units.orEmpty()
        sort()
    }

    /**
     * The order has to be stored before sort() runs, because sort() reads it from _sortOrder.
     */
    fun setSortOrder(order: UnitSortOrder) {
        _sortOrder.value = order
        sort()
    }

    /**
     * A StateFlow only emits a value that is not equal to the current one, so a re-sort that
     * yields an equal list does not recompose the list.
     */
    private fun sort() {
        _units.value = allUnits.sortedWith(_sortOrder.value.comparator)
    }

    /**
     * Ends the subject subscription so that no emission writes to the flows after the view model
     * is gone.
     */
    override fun onCleared() {
        subscription.dispose()
    }
}

/** The project's units: the heading, the order they are listed in (a tap opens [parent], the order sheet) and a row a unit, which opens it through [presenter]. */
@Composable
fun NewConstructionUnits(presenter: (ProjectUnit) -> Unit, parent: () -> Unit, viewModel: NewConstructionUnitsViewModel) {
    val units by viewModel.units.collectAsState()
    val sortOrder by viewModel.sortOrder.collectAsState()
    // Nothing is drawn while the list is empty, both before any data arrives and for a project
    // without units.
    if (units.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
    ) {
        Text(text = stringResource(R.string.realestate_itempage_new_construction_units), style = FinnTheme.typography.title3Strong)
        // Shows the current order's label inside the "sort by" text. A tap opens the order sheet
        // through parent.
        Text(
            text = stringResource(R.string.realestate_itempage_sort_by, stringResource(sortOrder.label)),
            style = FinnTheme.typography.body,
            modifier = Modifier.clickable(onClick = parent),
        )
        units.forEach { unit ->
            Column(modifier = Modifier.fillMaxWidth().clickable { presenter(unit) }) {
                Text(text = unit.name.orEmpty(), style = FinnTheme.typography.bodyStrong)
                // Only the facts a unit has are joined. For example, 3 bedrooms, 75 m², no price
                // and not sold give "label: 3 · label: 75 m²". A unit with none of them gets an
                // empty second line.
                val facts = listOfNotNull(
                    unit.bedrooms?.let { stringResource(R.string.realestate_itempage_project_unit_bedrooms) + ": $it" },
                    unit.primarySize?.let { stringResource(R.string.realestate_itempage_project_unit_primary_size) + ": $it m²" },
                    unit.totalPrice?.let { stringResource(R.string.realestate_itempage_project_unit_total_price) + ": $it kr" },
                    stringResource(R.string.realestate_itempage_project_unit_disposed).takeIf { unit.isDisposed },
                )
                Text(text = facts.joinToString(" · "), style = FinnTheme.typography.body)
            }
        }
    }
}

/** The order sheet: the heading and each order; a tap lists the units in it and closes the sheet ([dismiss]). */
@Composable
fun SortOrderBottomSheetContent(viewModel: NewConstructionUnitsViewModel, dismiss: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium)) {
        Text(text = stringResource(R.string.realestate_itempage_choose_sort_order), style = FinnTheme.typography.title3Strong)
        // The orders are offered in their declared order: name, bedrooms, primary size, total
        // price.
        UnitSortOrder.entries.forEach { order ->
            Text(
                text = stringResource(order.label),
                style = FinnTheme.typography.body,
                modifier = Modifier.fillMaxWidth().clickable {
                    // The order changes before the sheet closes, so the list is already re-sorted
                    // when it shows again.
                    viewModel.setSortOrder(order)
                    dismiss()
                }.padding(vertical = FinnTheme.dimensions.paddingSmall),
            )
        }
    }
}
