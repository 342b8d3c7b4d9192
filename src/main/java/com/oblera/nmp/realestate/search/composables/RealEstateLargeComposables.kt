package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.commons.SearchKey

import theme.FinnTheme

/**
 * A and B are identical 200 dp previews; the 342 dp one shows the image at a larger size.
 */
val largeImagePreviewA: @Composable (String) -> Unit = { LargeImage(it, 200.dp) }
val largeImagePreviewB: @Composable (String) -> Unit = { LargeImage(it, 200.dp) }
val largeImage342Preview: @Composable (String) -> Unit = { LargeImage(it, 342.dp) }
/**
 * Sample covers the sold state, a sold label plus a warning ribbon; the trailing lambda is left
 * empty.
 */
val realEstateLargePreview : @Composable () -> Unit = {
    RealEstateLarge(
        SearchResultComposeItem(
            searchId = SearchKey.SEARCH_ID_REALESTATE_HOMES,
            title = "Barbies Drømmehus",
            address = "Sunset Boulevard 101, 90210 Beverly Hills",
            singleFacts = listOf("100 m²", "2 080 000 kr"),
            keyInfo = "Totalpris: 2 133 170 kr",
            labels = listOf("sold"),
            ribbon = Ribbon(label = "Solgt", ribbonStyle = RibbonStyle.WARNING),
            dealer = "Supermegler AS",
            facts = "Tomannsbolig • Eier (Selveier) • 3 soverom",
            internalAdId = 0,
        )
    ) {}
}
/**
 * The theme wrapper lets the item resolve theme values outside the app.
 */
val themedRealEstateLargePreview = @Composable {
    FinnTheme {
        realEstateLargePreview()
    }
}
