/*
 * Composables for the explorer's non-tree states and its search field. The error and loading
 * blocks fill the space they are given, inset by the screen's content padding, and center their
 * content. The search field is a tappable row that opens the global search screen rather than
 * taking text input.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.dna.R

/** The explorer's failure: what went wrong and a button that loads the tree again. */
@Composable
fun CategoriesExplorerError(contentPadding: PaddingValues, message: String, onRetry: () -> Unit) {
    // The content padding and a space2 margin add up, so the message and button sit inside both.
    Column(
        Modifier.fillMaxSize().padding(contentPadding).padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpText(text = message, style = WarpTextStyle.Body)
        // The button only invokes onRetry; reloading is the caller's work.
        WarpButton(
            onClick = onRetry,
            style = WarpButtonStyle.Primary,
            text = stringResource(R.string.try_again),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        )
    }
}

@Composable
fun CategoriesExplorerLoading(contentPadding: PaddingValues) {
    Column(
        Modifier.fillMaxSize().padding(contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpSpinner()
    }
}

/** A search field that opens the app's search. */
@Composable
internal fun SearchBar() {
    // The context is read during composition and captured by the click lambda below, which needs
    // it for the navigator.
    val context = LocalContext.current
    val dimensions = WarpTheme.dimensions
    // Modifier order matters: the outer vertical padding sits outside the rounded background and
    // the click area, while the last padding insets the icon and text inside the pill, so taps in
    // the outer gap do nothing.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = dimensions.space2)
            .background(WarpTheme.colors.background.subtle, RoundedCornerShape(dimensions.borderRadius2))
            .clickable { getNavigator(context).set(context, GlobalScreens.GlobalSearch()) }
            .padding(dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(icon = WarpIconResources.search, tint = WarpTheme.colors.icon.subtle)
        // A start padding of space1 separates the label from the icon; the text is a fixed string
        // resource, not a query.
        WarpText(text = stringResource(R.string.search), style = WarpTextStyle.Body, modifier = Modifier.padding(start = dimensions.space1))
    }
}
