package com.oblera.nmp.frontpage.domain.models.frontpagelayout

/**
 * Returns a copy with only the style replaced; the same display key is kept.
 */
fun FrontpageComponent.withStyle(newStyle: FrontpageComponentStyle?): FrontpageComponent {
    // copy() carries only constructor properties, so displayKey is captured here and reassigned
    // afterwards. Without that, a restyled component would not keep its display key.
    val originalDisplayKey = displayKey
    return when (this) {
        is FrontpageComponent.SearchBar -> copy(componentStyle = newStyle)
        is FrontpageComponent.Broadcast -> copy(componentStyle = newStyle)
        is FrontpageComponent.MarketGrid -> copy(componentStyle = newStyle)
        is FrontpageComponent.TransactionJourneyRecommerce -> copy(componentStyle = newStyle)
        is FrontpageComponent.TransactionJourneyMobility -> copy(componentStyle = newStyle)
        is FrontpageComponent.ContentCard -> copy(componentStyle = newStyle)
        is FrontpageComponent.SavedSearches -> copy(componentStyle = newStyle)
        is FrontpageComponent.OrchestratedContents -> copy(componentStyle = newStyle)
    }.also { it.displayKey = originalDisplayKey }
}
