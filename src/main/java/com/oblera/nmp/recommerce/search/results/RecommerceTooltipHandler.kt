package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.warp.components.CalloutState
import no.fenrivex.storage.UserPreferences

/** The recommerce result page's sort tooltip: it shows until the user closes it once, which the preferences keep. */
class RecommerceTooltipHandler(private val userPreferences: UserPreferences) {
    val sortTooltipCalloutState = CalloutState(!userPreferences.getBoolean(SORT_TOOLTIP_CLOSED, false))

    fun closeSortTooltip() {
        sortTooltipCalloutState.visible = false
        userPreferences.setBoolean(SORT_TOOLTIP_CLOSED, true)
    }

    private companion object {
        const val SORT_TOOLTIP_CLOSED = "recommerce_search_sort_tooltip_closed"
    }
}
