package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** What a POI's info card shows in place of its travel time when there is none for the chosen way of travel. */
@Composable
fun NoTravelInfo(modifier: Modifier = Modifier) {
    Column(modifier = modifier.padding(top = WarpTheme.dimensions.space2)) {
        WarpText(
            text = stringResource(R.string.realestate_itempage_no_travel_times_label),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
        )
        WarpText(
            text = stringResource(R.string.realestate_itempage_no_travel_times_description),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Caption,
        )
    }
}
