/*
 * Builds the header pieces of the explore screen from callbacks passed in by the caller, holding
 * no state of its own. SearchBarHeader stacks a toolbar with back and filter buttons above
 * ClickableSearchBar, a tappable bar that opens search through a callback instead of taking text
 * input. RecommendationsHeader picks its title from a flag and exposes it to accessibility
 * services as a heading.
 */
package no.fenrivex.bapexplore.composables.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar

import theme.FinnTheme

@Composable
fun SearchBarHeader(goBack: () -> Unit, openFilterBottomSheet: () -> Unit, openSearchBap: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Only the toolbar sits inside FinnTheme; the search bar below reads WarpTheme dimensions
        // and colors directly.
        FinnTheme {
            ComposeToolbar(
                title = stringResource(R.string.branded_recommerce_market),
                elevation = 0.dp,
                leadingItem = IconItem.GoBack(onClick = { goBack() }),
                trailingItem = IconItem.Filter(onClick = { openFilterBottomSheet() }),
            )
        }
        // The bar has no text field, so a tap only calls openSearchBap and any typing happens on
        // the screen that callback opens.
        ClickableSearchBar(
            icon = IconItem.Search(),
            hint = stringResource(R.string.branded_search_in_recommerce_market),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2)
                .padding(top = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1),
            onClickAction = openSearchBap,
        )
    }
}

@Composable
fun ClickableSearchBar(icon: IconItem?, hint: String, modifier: Modifier, onClickAction: () -> Unit) {
    val shape = RoundedCornerShape(4.dp)
    // The caller's modifier comes first, so its padding wraps the 48dp height and the clickable
    // area; with this caller the ripple covers the 48dp bar but not the space1 margins above and
    // below it.
    Surface(
        modifier = modifier
            .height(48.dp)
            .clickable(onClick = onClickAction),
        shape = shape,
        color = WarpTheme.colors.background.subtle,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // With a null icon only the hint is drawn, still inset space15 from the start edge.
            icon?.let {
                // contentDescription is null because the hint text already tells screen readers
                // what the bar does.
                Image(
                    painter = painterResource(id = icon.icon),
                    contentDescription = null,
                    Modifier
                        .padding(start = WarpTheme.dimensions.space15)
                        .size(WarpTheme.dimensions.space2),
                    colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                )
            }
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space15),
                text = hint,
                color = WarpTheme.colors.text.subtle,
            )
        }
    }
}

@Composable
fun RecommendationsHeader(modifier: Modifier = Modifier, personalized: Boolean) {
    // personalized true shows the suggestions_to_you title, and false falls back to the popular
    // ads title.
    val header = stringResource(
        if (personalized) {
            R.string.suggestions_to_you
        } else {
            R.string.suggestions_popular_ads
        },
    )
    // focusable plus heading() lets screen reader users land on this title and jump between
    // headings.
    WarpText(
        modifier = modifier
            .focusable()
            .semantics(mergeDescendants = false) { heading() },
        text = header,
        style = WarpTextStyle.Title3,
    )
}
