/*
 * Shows MarketGridNormal with eleven sample markets in the EXPANDABLE variant, and flips its
 * expanded flag every two seconds while the preview runs. The flag lives in remembered state that
 * the grid reads, so each flip recomposes the grid in the other layout. A LaunchedEffect owns the
 * only writes to that state, in an endless loop. Twelve preview configurations cover eight phone
 * setups and four tablet setups across font scales and light and dark modes.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridExperimentVariant
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.delay

/**
 * Each phone entry uses the same device profile with system UI shown, so the grid is seen at a
 * phone width with status and navigation bars. Light mode runs scales 0.7, 0.8, 1, 1.1, 2 and 3,
 * and dark mode runs 1 and 2.
 */
@Preview(
    group = "Mobile",
    name = "Font size .7, bright mode",
    fontScale = 0.7f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Mobile",
    name = "Font size .8, bright mode",
    fontScale = 0.8f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Mobile",
    name = "Font size 1, bright mode",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Mobile",
    name = "Font size 1.1, bright mode",
    fontScale = 1.1f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Mobile",
    name = "Font size 2, bright mode",
    fontScale = 2f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Mobile",
    name = "Font size 3, bright mode",
    fontScale = 3f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Mobile",
    name = "Font size 1, dark mode",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_YES
)
@Preview(
    group = "Mobile",
    name = "Font size 2, dark mode",
    fontScale = 2f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_YES
)
/**
 * Tablet entries use a 1280 by 800 dp spec at 240 dpi, which is wider than it is tall, so the grid
 * is checked at a large width. Only scales 1 and 2 appear here, each in light and dark mode.
 */
@Preview(
    group = "Tablet",
    name = "Font size 1, bright mode",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Tablet",
    name = "Font size 2, bright mode",
    fontScale = 2f,
    showBackground = false,
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    group = "Tablet",
    name = "Font size 1, dark mode",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_YES
)
@Preview(
    group = "Tablet",
    name = "Font size 2, dark mode",
    fontScale = 2f,
    showBackground = false,
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
fun PreviewMarketGrid() {
    // Created outside NMPTheme and kept by remember across recompositions. It starts false, so the
    // grid first composes collapsed.
    val expanded = remember { mutableStateOf(false) }
    NMPTheme {
        Surface(modifier = Modifier.fillMaxWidth(), color = WarpTheme.colors.background.default) {
            // expanded.value is read here during composition, so every write from the effect below
            // recomposes this call. The list is converted to a persistent list on each
            // composition. The empty trailing lambda makes anything the grid invokes it for do
            // nothing.
            MarketGridNormal(
                markets.toPersistentList(),
                expanded.value,
                true,
                MarketGridExperimentVariant.EXPANDABLE
            ) {}
        }
    }

    // Keyed on Unit, so the loop starts once when the preview enters composition. The
    // recompositions caused by its own writes do not restart it, and leaving composition cancels
    // its coroutine.
    LaunchedEffect(Unit) {
        // The loop has no exit condition; it ends only when the effect's coroutine is cancelled,
        // which takes effect at the suspending delay.
        while (true) {
            // delay suspends rather than blocks, so the loop does not spin between flips.
            delay(2000)
            // Trace: the flag is false at start, true after 2 s, false after 4 s, and so on,
            // giving a full collapse and expand cycle every 4 seconds.
            expanded.value = !expanded.value
        }
    }
}

/**
 * Eleven markets with unique ids "1" to "11", a mix of external true and false, and labels ranging
 * from short to one labelled as far too long, so the grid meets text of many lengths. All markets
 * share the same destination and pass null as the final argument. The "shirt" illustration is used
 * twice, by markets 2 and 10.
 */
private val markets = listOf(
    Market(
        id = "1",
        illustration = MarketEmbeddedIllustration("chair"),
        external = false,
        label = "1 Huonekalut ja sisustus",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "2",
        illustration = MarketEmbeddedIllustration("shirt"),
        external = false,
        label = "Market 2",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "3",
        illustration = MarketEmbeddedIllustration("carright"),
        external = true,
        label = "Market 3 with very very long label",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "4",
        illustration = MarketEmbeddedIllustration("store"),
        external = false,
        label = "Market 4",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "5",
        illustration = MarketEmbeddedIllustration("carpart"),
        external = true,
        label = "Market 5",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "6",
        illustration = MarketEmbeddedIllustration("cabinhut"),
        external = true,
        label = "Market 6 with very very long label",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "7",
        illustration = MarketEmbeddedIllustration("phonecheck"),
        external = true,
        label = "Market 7  with very very long label that is way too long",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "8",
        illustration = MarketEmbeddedIllustration("motorcycle"),
        external = true,
        label = "Market 8",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "9",
        illustration = MarketEmbeddedIllustration("guitar"),
        external = true,
        label = "Market 9 with very very long label",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "10",
        illustration = MarketEmbeddedIllustration("shirt"),
        external = true,
        label = "Market 10 with very very long label",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
    Market(
        id = "11",
        illustration = MarketEmbeddedIllustration("geometricshapes"),
        external = true,
        label = "Market 11 with very very long label",
        destination = MarketDestination(null, "www.google.com", null),
        null,
    ),
)
