package com.oblera.nmp.foundation.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.ralrizo.search.quest.filter.FilterItem

/** The search parameter of the location filter. */
const val LOCATION_PARAM = "location"

/** The search's parameters with the location [value] added, or taken away when it is already picked. */
fun Map<String, List<String>>.toggleLocation(value: String): Map<String, List<String>> {
    val picked = this[LOCATION_PARAM].orEmpty()
    val locations = if (value in picked) picked - value else picked + value
    return if (locations.isEmpty()) this - LOCATION_PARAM else this + (LOCATION_PARAM to locations)
}

/** The location filter's values with their hits, as pills on a vertical's result page: a tap picks one to narrow the search, a picked one can be removed. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LocationFilterPills(locations: List<FilterItem>, picked: List<String>, onLocationClicked: (String) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        locations.forEach { location ->
            WarpPill(
                text = "${location.displayName} (${location.hits})",
                style = WarpPillStyle.Filter,
                onClick = { onLocationClicked(location.value) },
                removable = location.value in picked,
                onRemove = { onLocationClicked(location.value) },
            )
        }
    }
}
