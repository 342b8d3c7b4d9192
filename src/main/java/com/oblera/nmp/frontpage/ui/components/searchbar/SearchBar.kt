/*
 * Draws a full-width, rounded, tappable bar with a search icon and a localized hint, and reports a
 * tap as a UiEvent that wraps a FrontPageNavigation.GlobalSearchClicked request. The bar does not
 * navigate by itself: the caller's onUiEvent decides what the event leads to. One hint string
 * serves as the visible text, as the accessibility click label and as the searchHint of the
 * GlobalSearch screen carried in the event, so all three stay in step.
 */
package com.oblera.nmp.frontpage.ui.components.searchbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens

@Composable
internal fun SearchBar(
    onUiEvent: (UiEvent) -> Unit,
) {
    // Read once and reused below, so the label a screen reader announces always matches the text
    // on screen and the hint the search screen receives.
    val searchText = stringResource(id = R.string.frontpage_search_all_markets)
    val search = GlobalScreens.GlobalSearch(
        searchHint = searchText
    )
    // Modifier order matters here. The padding comes before clip and clickable, so the outer inset
    // is neither tappable nor covered by the ripple. The clip comes before clickable, so the
    // ripple stays inside the rounded corners. defaultMinSize keeps the height at least the
    // minimum touch size, even at small font scales.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space1,
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .defaultMinSize(minHeight = WarpDimensions.minimumTouchSize)
            .clickable(
                onClickLabel = searchText,
                role = Role.Button,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = remember(search, onUiEvent) {
                    {
                        // The navigation request is wrapped in the generic UiEvent, so the caller
                        // sees this tap through the same single callback it uses for other events.
                        onUiEvent(
                            UiEvent(FrontPageNavigation.GlobalSearchClicked(search))
                        )
                    }
                }
            ),
        shape = RoundedCornerShape(
            size = WarpTheme.dimensions.borderRadius3,
        ),
        color = WarpTheme.colors.background.subtle,
    ) {
        // The inner horizontal padding keeps the icon off the rounded edge. CenterVertically keeps
        // the icon and text aligned when minimum height or large text makes the row taller.
        Row(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconSize = dimensionResource(id = R.dimen.search_bar_search_icon_size)
            // Both arguments get the same resource value, and it is the adapted result, not the
            // raw resource, that sizes the icon.
            val adaptedSize = WarpDimensions.adaptDpToFontScale(iconSize, iconSize)
            WarpIcon(
                icon = WarpIconResources.search,
                size = adaptedSize,
            )
            // The start padding sets the gap between the icon and the hint text.
            WarpText(
                text = searchText,
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space2)
            )
        }
    }
}
