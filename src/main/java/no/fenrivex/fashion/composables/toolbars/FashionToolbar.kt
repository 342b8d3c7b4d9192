/*
 * Builds a Warp top app bar whose whole layout comes from caller content, plus a row that can fill
 * it: a titled back button, a centred one-line second title, and filter and search icon buttons.
 * The row is a SharedTransitionScope extension so the search button can take part in a
 * shared-element transition through the given state and AnimatedVisibilityScope. Both colour sets
 * fall back to Warp theme colours, so the toolbar and its buttons match by default.
 */
package no.fenrivex.fashion.composables.toolbars

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.composables.shared.TitleBackButton

/**
 * The caller's modifier is applied first and wrapContentHeight and fillMaxWidth are appended after
 * it, so the bar always spans the full available width.
 */
@Composable
fun FashionToolbar(
    modifier: Modifier = Modifier,
    colors: TopAppBarColors? = null,
    content: @Composable () -> Unit,
) {
    // The title is left empty because the whole toolbar layout is supplied through content, in
    // the actions slot; without colors the bar keeps the Warp ones.
    return WarpTopAppBar(
        title = "",
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        actions = { content() },
        colors = colors ?: TopAppBarDefaults.topAppBarColors(
            containerColor = WarpTheme.colors.background.default,
            titleContentColor = WarpTheme.colors.text.default,
            navigationIconContentColor = WarpTheme.colors.icon.default,
            actionIconContentColor = WarpTheme.colors.icon.default,
        ),
    )
}

/**
 * titles.first labels the back button and titles.second is the centred heading. A null second
 * title shows empty text, but its weighted slot still takes up the space, so the buttons stay at
 * the edges. useSmallTitle picks Title4 instead of Title3.
 */
@Composable
fun SharedTransitionScope.ToolbarContent(
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    titles: Pair<String, String?>,
    onBack: () -> Unit,
    onOpenFilterSheet: () -> Unit,
    onOpenSearch: () -> Unit,
    showFilter: Boolean = true,
    useSmallTitle: Boolean = true,
    isSharedElement: Boolean = false,
) {
    // The horizontal padding of space1 applies on both sides, so the outer buttons sit that far in
    // from the bar's edges.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TitleBackButton(
            onBack = onBack,
            title = titles.first,
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = WarpTheme.colors.background.default,
                    contentColor = WarpTheme.colors.text.default,
                    disabledContainerColor = WarpTheme.colors.background.disabled,
                    disabledContentColor = WarpTheme.colors.text.inverted,
                ),
        )
        // weight(1f) gives this text whatever width is left after the back button and the trailing
        // button row are measured. A long title such as "Summer dresses and skirts" is cut to one
        // line with an ellipsis instead of pushing the buttons off screen.
        WarpText(
            text = titles.second ?: "",
            modifier = Modifier.weight(1f),
            style = if (useSmallTitle) WarpTextStyle.Title4 else WarpTextStyle.Title3,
            maxLines = 1,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
        // The modifier starts plain on every composition and is only replaced when isSharedElement
        // is true, so otherwise the search button is not linked to searchBarState.
        var searchModifier: Modifier = Modifier
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The filter button keeps its slot but is disabled and empty when filtering is hidden
            IconButton(
                onClick = onOpenFilterSheet,
                enabled = showFilter,
            ) {
                // Nothing is drawn inside the button when the filter is hidden, leaving an empty
                // area that does not respond to clicks.
                if (showFilter) {
                    WarpIcon(
                        icon = WarpResources.icons.filter,
                    )
                }
            }
            if (isSharedElement) {
                // sharedElement pairs this button with the element elsewhere that uses the same
                // searchBarState, and a spring animates the change in bounds between them.
                searchModifier = Modifier.sharedElement(
                    state = searchBarState,
                    animatedVisibilityScope = animatedVisibilityScope,
                    boundsTransform = { _, _ -> spring() },
                )
            }
            IconButton(
                onClick = onOpenSearch,
                modifier = searchModifier,
                colors = IconButtonColors(
                    containerColor = WarpTheme.colors.background.default,
                    contentColor = WarpTheme.colors.text.default,
                    disabledContainerColor = WarpTheme.colors.background.disabled,
                    disabledContentColor = WarpTheme.colors.text.inverted,
                ),
            ) {
                WarpIcon(
                    icon = WarpResources.icons.search,
                )
            }
        }
    }
}
