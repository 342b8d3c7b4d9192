package com.oblera.nmp.foundation.search.legal

import androidx.compose.runtime.Composable
import theme.FinnTheme

/** The verticals' legal-text screen: the text's sections under a toolbar whose back arrow calls [onBack]. */
@Composable
fun SearchLegalScreen(onBack: () -> Unit, legalText: LegalText) {
    FinnTheme {
        SearchLegalContainer(goBack = onBack, legalText = legalText)
    }
}
