package no.fenrivex.ui.components.filtertag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.warp.components.CalloutState
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.ralrizo.search.commons.Vertical

/**
 * The view form of [FilterTagRowCompose] for layouts (written from the recommerce result page view, which finds it
 * by id): the applied filters as tags ([handleSelection]), their taps and the filter button's handed to the
 * callers' setters, and an optional button before the tags ([setLeadingButton]).
 */
class FilterTagRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    private var tags by mutableStateOf(emptyList<AppliedFilterData>())
    private var leading by mutableStateOf<(@Composable () -> Unit)?>(null)
    private var callout by mutableStateOf({ CalloutState() })
    private var removeFilterTag: (String) -> Unit = {}
    private var navigateToFilter: (AppliedFilterData) -> Unit = {}
    private var openFilterClicked: () -> Unit = {}
    private var closeTooltip: () -> Unit = {}

    /** The filter button is drawn inside the row, so the row stands for it where a caller waits for its layout. */
    val openFilterButton: View get() = this

    fun setRemoveFilterTag(listener: (String) -> Unit) { removeFilterTag = listener }

    fun setNavigateToFilter(listener: (AppliedFilterData) -> Unit) { navigateToFilter = listener }

    fun setOpenFilterClicked(listener: () -> Unit) { openFilterClicked = listener }

    fun setCalloutState(state: () -> CalloutState) { callout = state }

    fun setCloseTooltip(listener: () -> Unit) { closeTooltip = listener }

    fun setLeadingButton(content: @Composable () -> Unit) { leading = content }

    /** Shows the applied [selections] as tags, each removable by its id. */
    fun handleSelection(selections: List<FilterSelection>) {
        tags = selections.map { AppliedFilterData(label = it.selectionTitle, filterId = it.id) }
        visibility = View.VISIBLE
    }

    /** A search of [vertical] came: the row shows for it. */
    fun handleVertical(vertical: Vertical) {
        visibility = View.VISIBLE
    }

    @Composable
    override fun Content() {
        FilterTagRowCompose(
            filterTags = tags,
            onRemove = { removeFilterTag(it) },
            onOpenFilter = { openFilterClicked() },
            navigateToFilter = { navigateToFilter(it) },
            calloutState = callout(),
            closeTooltip = { closeTooltip() },
            content = leading,
        )
    }
}
