package no.fenrivex.bap.composables.suggestions

import androidx.compose.runtime.Composable

// Sample content rendering the header with placeholder data and a no-op click handler.
internal val ComposableSingletonsSuggestedAdsHeader1: @Composable () -> Unit = {
    SuggestedAdsHeader(
        sellerAdId = "1",
        layoutTitle = "More from seller",
        layoutTtl = 7L,
        imagePropertiesMap = emptyMap(),
        onAdNavigationClick = { _, _, _ -> },
    )
}
