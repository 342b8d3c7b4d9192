/*
 * Shows one market tile either as a collapsed label or as an expanded button, picked by the
 * collapsed flag, inside a Box that animates size changes between the two. The preview builds a
 * sample Market and flips that flag both on click and on a timer.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay

/**
 * The caller's modifier is passed to whichever child is shown, not to the animating Box, so the
 * Box sizes itself around that child.
 */
@Composable
internal fun MarketButton(
    modifier: Modifier,
    market: Market,
    collapsed: Boolean,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Collapsed label or expanded button, with size changes animated
    Box(
        modifier = Modifier
            .animateContentSize()
            .graphicsLayer(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Flipping collapsed swaps one child for the other, and animateContentSize then animates
        // the Box from the old child's size to the new one's.
        if (collapsed) {
            MarketButtonLabelCollapsed(
                modifier = modifier,
                market = market,
                onUiEvent = onUiEvent,
            )
        } else {
            MarketButtonExpanded(
                modifier = modifier,
                market = market,
                onUiEvent = onUiEvent,
            )
        }
    }
}

/**
 * Four previews cover font scale 1 and 2, each in light and dark mode.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1f, name = "Font size 1, bright mode")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 1f, name = "Font size 1, dark mode")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun PreviewMarketButton() {
    // Remembered so the value survives recomposition; both the click callback and the timer loop
    // below change this same state.
    val collapsed = remember { mutableStateOf(false) }
    NMPTheme {
        Surface(
            color = WarpTheme.colors.background.default
        ) {
            val marketWithCounter = Market(
                id = "1",
                illustration = MarketEmbeddedIllustration("bulldozer"),
                false,
                label = "Huonekalut ja sisustus",
                destination = MarketDestination(null, "www.google.com", null),
                null
            )

            MarketButton(
                Modifier,
                marketWithCounter,
                collapsed = collapsed.value
            ) {
                // Every UiEvent toggles the state, whatever kind of event it is.
                collapsed.value = !collapsed.value
            }
        }
    }

    // show both versions of the market button
    LaunchedEffect(Unit) {
        // The first toggle comes after 2000 ms, then one every 2000 ms; LaunchedEffect(Unit)
        // starts the loop once, and it stops only when the coroutine is cancelled as the preview
        // leaves composition.
        delay(2000)
        while (true) {
            collapsed.value = !collapsed.value
            delay(2000)
        }
    }
}
