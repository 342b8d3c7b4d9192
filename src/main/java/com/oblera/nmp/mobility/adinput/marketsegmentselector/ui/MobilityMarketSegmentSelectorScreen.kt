/*
 * Renders a full-screen picker of market segments for creating a new ad. A fixed top app bar with
 * a back button sits above a scrollable list built from the state's items. Each item that has
 * information becomes a tappable row followed by a divider, and tapping it passes that item's
 * wrapper to the caller. The screen holds no selection state of its own and leaves all navigation
 * to the two callbacks.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MarketSegmentItemWrapper
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MobilityMarketSegmentSelectorState
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Flavor
import no.fenrivex.android.domain.AdInType

@Composable
public fun MobilityMarketSegmentSelectorScreen(
    state: MobilityMarketSegmentSelectorState,
    onBackClick: () -> Unit,
    onMarketItemSelected: (MarketSegmentItemWrapper) -> Unit
) {
    // The outer column fills the screen with the theme background; only the inner column below
    // scrolls, so the app bar stays in place.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Status bar padding keeps the title clear of the system status bar, and the small shadow
        // separates the bar from the list under it.
        WarpTopAppBar(
            title = stringResource(R.string.market_selector_create_new_ad),
            modifier = Modifier
                .statusBarsPadding()
                .shadow(WarpTheme.dimensions.shadowSmall),
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    // The back icon is given no content description.
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        )
        // Remembered so the scroll position survives recomposition when the state changes.
        val scrollState = rememberScrollState()
        // Navigation bar padding inside the scroll area keeps the last row from sitting under the
        // system navigation bar.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows are emitted in the same order as the state's items.
            state.items.map { item ->
                val information = item.item.information
                // Items without information produce neither a row nor a divider, so they cannot be
                // tapped.
                if (information != null) {
                    // Used-car segment on the FINN flavor gets an extra hint
                    val hint = if (Flavor.fromBuildConfig() == Flavor.FINN &&
                        item.item is AdInputMarketSegment &&
                        (item.item as AdInputMarketSegment).adType == AdInType.CAR_USED) {
                        // The hint text comes from the mobility module's resources, not from the
                        // foundation R imported above.
                        stringResource(com.oblera.nmp.mobility.adinput.R.string.market_segment_selector_nettbil_moved_hint)
                    } else {
                        null
                    }

                    // Clickable comes before padding, so the whole padded area reacts to taps, and
                    // the callback gets the wrapper rather than the inner segment.
                    MobilityMarketSegment(
                        modifier = Modifier.clickable {
                            onMarketItemSelected(item)
                        }.padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space3,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space2,
                        ),
                        title = information.title,
                        subtitle = information.subtitle,
                        hint = hint,
                        lines = information.lines,
                        isExternal = item.showAsExternal
                    )
                    // A divider follows every shown row, the last one included, inset horizontally
                    // by the same spacing as the row.
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            horizontal = WarpTheme.dimensions.space2,
                            vertical = 0.dp,
                        )
                    )
                }
            }
        }
    }
}
