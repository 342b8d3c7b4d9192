/*
 * Builds the centered message blocks shown when a feed reaches its end or a listing search comes
 * back empty. Each of the three public composables passes a title resource, a description resource
 * and a button slot to the private EmptyContent. EmptyContent stacks them in a padded,
 * horizontally centered column. The button labels are private lambda values with a RowScope
 * receiver, the type WarpButton takes as content. All three labels use the Title4 style and the
 * inverted text color.
 */
package no.fenrivex.fashion.composables.screens.empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.viewmodels.UniverseViewModel

/**
 * The label and icon sit in their own Row with space05 spacing and vertical centering, inside the
 * RowScope the button supplies.
 */
private val filterButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = stringResource(R.string.open_filters),
            style = WarpTextStyle.Title4,
            color = WarpTheme.colors.text.inverted,
        )
        // The icon tint matches the label's inverted text color, so the two read as one unit.
        WarpIcon(
            icon = WarpResources.icons.filter,
            tint = WarpTheme.colors.text.inverted,
        )
    }
}

/**
 * This label differs from tryAgainButtonContent only in its string resource.
 */
private val scrollToTopButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.scroll_to_top),
        style = WarpTextStyle.Title4,
        color = WarpTheme.colors.text.inverted,
    )
}

private val tryAgainButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.try_again),
        style = WarpTextStyle.Title4,
        color = WarpTheme.colors.text.inverted,
    )
}

/** The end of a feed: its title and description, and a button back to its top. */
@Composable
fun FeedEnd(modifier: Modifier = Modifier, onScrollToTop: () -> Unit) {
    EmptyContent(modifier, R.string.feed_end_title, R.string.feed_end_description) {
        WarpButton(onClick = onScrollToTop, content = scrollToTopButtonContent)
    }
}

/** No listings for the chosen filters: the empty collection's text and a button that opens the filters. */
@Composable
fun EmptyResultFiltered(modifier: Modifier = Modifier, viewModel: UniverseViewModel) {
    EmptyContent(modifier, R.string.empty_collection_title, R.string.empty_collection_description_filtered) {
        // The bound reference opens the filter sheet through the view model itself. The other two
        // entry points take a plain callback from the caller instead.
        WarpButton(onClick = viewModel::openFilterSheet, content = filterButtonContent)
    }
}

/** No listings: the empty collection's text and a button that searches again. */
@Composable
fun EmptyResult(modifier: Modifier = Modifier, onSearch: () -> Unit) {
    EmptyContent(modifier, R.string.empty_collection_title, R.string.empty_collection_description) {
        WarpButton(onClick = onSearch, content = tryAgainButtonContent)
    }
}

/**
 * Title and description are string resource IDs, resolved with stringResource during composition,
 * so each must name a real string resource. The padding is chained after the caller's modifier,
 * which puts it inside whatever size or placement the caller set.
 */
@Composable
private fun EmptyContent(modifier: Modifier, title: Int, description: Int, button: @Composable () -> Unit) {
    Column(
        modifier = modifier.padding(WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Both texts are center-aligned so that wrapped lines stay centered under the column's
        // horizontal centering.
        WarpText(text = stringResource(title), style = WarpTextStyle.Title3, textAlign = TextAlign.Center)
        WarpText(text = stringResource(description), style = WarpTextStyle.Body, textAlign = TextAlign.Center)
        // The button slot comes last, separated from the description by the same space2 gap as
        // between the texts.
        button()
    }
}
