/*
 * Renders one remembered search as a tappable chip whose label shows the search description and,
 * when present, a hit count. A click reports through the shared onEvent callback as up to two
 * UiEvent values, tracking first and navigation second, so the caller decides what each one does.
 * A preview wraps the chip in NMPTheme for light and dark modes.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilitySearchParams
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The chip is never shown as selected and draws no border; its look comes from the info-subtle
 * background, default text colour and ellipse shape.
 */
@Composable
internal fun LastSearchListItem(
    modifier: Modifier = Modifier,
    lastSearch: MobilityLastSearch,
    onEvent: (UiEvent) -> Unit
) {
    InputChip(
        modifier = modifier,
        selected = false,
        onClick = {
            lastSearch.tracking?.let {
                // Tracking is sent only when the search carries tracking data, and always before
                // the navigation event, which every click sends with the search key and params.
                onEvent(UiEvent(tracking = LandingPageTrackingEvent.CollectionClick(it)))
            }
            onEvent(UiEvent(navigation = LandingPageNavigationEvent.NavigateToSearch(lastSearch.searchKey, lastSearch.params)))
        },
        label = {
            Row(verticalAlignment = Alignment.Top) {
                // A null description becomes an empty string, so the chip still renders with only
                // the hit count or an empty label.
                WarpText(text = lastSearch.description.orEmpty(), style = WarpTextStyle.CaptionStrong)
                // The hits value goes into the string resource as is, for example "123 456" from
                // the preview; with null hits neither the spacer nor the count is drawn.
                if (lastSearch.hits != null) {
                    Spacer(Modifier.width(WarpDimensions.space2))
                    WarpText(
                        text = stringResource(
                            id = R.string.mobility_landing_page_last_searches_hits_label,
                            lastSearch.hits
                        ),
                        style = WarpTextStyle.Caption
                    )
                }
            }
        },
        colors = InputChipDefaults.inputChipColors(
            containerColor = WarpTheme.colors.background.infoSubtle,
            labelColor = WarpTheme.colors.text.default
        ),
        shape = WarpTheme.shapes.ellipse,
        border = null
    )
}

@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
internal fun LastSearchItemPreview() {
    // With tracking null, a click here would send only the navigation event, and the no-op onEvent
    // drops it.
    NMPTheme {
        LastSearchListItem(
            lastSearch = MobilityLastSearch(
                description = "BMW 3-serie",
                hits = "123 456",
                searchKey = "car_weighted",
                params = listOf(MobilitySearchParams("s", "1")),
                tracking = null
            ),
            onEvent = { }
        )
    }
}
