/*
 * Returns a restyled frontpage component by copying its concrete subtype with the new style, which
 * may be null, then writing back the original displayKey.
 */
package com.oblera.nmp.frontpage.domain.models.frontpagelayout

fun FrontpageComponent.withStyle(newStyle: FrontpageComponentStyle?): FrontpageComponent {
    // Captured before the copy and assigned onto the result, so the new instance keeps this
    // component's displayKey whatever copy() gives it.
    val originalDisplayKey = displayKey
    // Used as an expression without else, so this when must cover every subtype; a new
    // FrontpageComponent subtype needs its own branch here.
    return when (this) {
        is FrontpageComponent.SearchBar -> copy(style = newStyle)
        is FrontpageComponent.Broadcast -> copy(style = newStyle)
        is FrontpageComponent.MarketGrid -> copy(style = newStyle)
        is FrontpageComponent.TransactionJourneyRecommerce -> copy(style = newStyle)
        is FrontpageComponent.TransactionJourneyMobility -> copy(style = newStyle)
        is FrontpageComponent.ContentCard -> copy(style = newStyle)
        is FrontpageComponent.SavedSearches -> copy(style = newStyle)
        is FrontpageComponent.OrchestratedContents -> copy(style = newStyle)
    }.also { it.displayKey = originalDisplayKey }
}
