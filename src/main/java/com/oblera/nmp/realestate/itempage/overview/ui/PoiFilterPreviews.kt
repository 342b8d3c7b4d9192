/*
 * Previews PoiFilterLight in three selection states stacked in a column: nothing selected, the
 * first two groups selected and every group selected. Each instance gets the full list of PoiGroup
 * entries as its options, and its tap and long-press callbacks do nothing.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import kotlinx.collections.immutable.toImmutableList

@ThemePreviews
@Composable
private fun PoiFilterPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        PoiFilterLight(
            modifier = Modifier,
            selectedTypes = PoiGroup.entries.toImmutableList().subList(0, 0),
            poiTypes = PoiGroup.entries.toImmutableList(),
            onSelectedPoiType = {},
            onLongSelectedPoiType = {},
        )
        PoiFilterLight(
            modifier = Modifier,
            selectedTypes = PoiGroup.entries.toImmutableList().subList(0, 2),
            poiTypes = PoiGroup.entries.toImmutableList(),
            onSelectedPoiType = {},
            onLongSelectedPoiType = {},
        )
        PoiFilterLight(
            modifier = Modifier,
            selectedTypes = PoiGroup.entries.toImmutableList(),
            poiTypes = PoiGroup.entries.toImmutableList(),
            onSelectedPoiType = {},
            onLongSelectedPoiType = {},
        )
    }
}
