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

        // subList(0, 0) gives an empty shown list, while the hidden list holds every group.
        PoiFilterLight(
            modifier = Modifier,
            poiGroupsShown = PoiGroup.entries.toImmutableList().subList(0, 0),
            poiGroupsHidden = PoiGroup.entries.toImmutableList(),
            onPoiGroupToggled = {},
            onHiddenPoiGroupToggled = {},
        )
        // subList(0, 2) throws IndexOutOfBoundsException if PoiGroup ever has fewer than two
        // entries.
        PoiFilterLight(
            modifier = Modifier,
            poiGroupsShown = PoiGroup.entries.toImmutableList().subList(0, 2),
            poiGroupsHidden = PoiGroup.entries.toImmutableList(),
            onPoiGroupToggled = {},
            onHiddenPoiGroupToggled = {},
        )
        // Every group is shown, giving the fullest layout.
        PoiFilterLight(
            modifier = Modifier,
            poiGroupsShown = PoiGroup.entries.toImmutableList(),
            poiGroupsHidden = PoiGroup.entries.toImmutableList(),
            onPoiGroupToggled = {},
            onHiddenPoiGroupToggled = {},
        )
    }
}
