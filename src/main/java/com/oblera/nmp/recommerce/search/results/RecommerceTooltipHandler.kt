package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.warp.components.CalloutState
import no.fenrivex.storage.UserPreferences

/**
 * The result page's tooltips (written from the result page's view and its container, which show and close them):
 * the sort button's, the filter button's and the AI search entry point's callouts. The sort tooltip shows until the
 * user closes it once; that is kept in [userPreferences].
 */
class RecommerceTooltipHandler(private val userPreferences: UserPreferences) {
    val sortTooltipCalloutState = CalloutState()
    val filterTooltipCalloutState = CalloutState()
    val exploreEntryPointTooltipCalloutState = CalloutState()

    fun showSortTooltip(): Boolean = !userPreferences.getBoolean(SORT_TOOLTIP_CLOSED, false)

    fun closeSortTooltip() {
        sortTooltipCalloutState.visible = false
        userPreferences.setBoolean(SORT_TOOLTIP_CLOSED, true)
    }

    fun closeFilterTooltip() {
        filterTooltipCalloutState.visible = false
    }

    fun closeExploreEntryPointTooltip() {
        exploreEntryPointTooltipCalloutState.visible = false
    }

    private companion object {
        const val SORT_TOOLTIP_CLOSED = "recommerce_sort_tooltip_closed"
    }
}
