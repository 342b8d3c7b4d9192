package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard

/** The action cells the recommerce result list places among its results (RecommerceSearchActionHelper's layers). */
val recommerceSearchActions: List<SearchActionCell> = listOf(
    Ajour,
    BapRefurbishedElectronics,
    ExplorePrimaryEntryPoint,
    ExploreSecondaryEntryPoint,
    LegacyFeedback,
    RatingFeedback,
    SearchContentCard,
    EndOfSearchFiksFerdigHeader,
    EndOfSearchFiksFerdigFooter,
    SaveSearchHintHeader,
    LegalText,
    MaxPageReached,
    SemanticSearchEntryPointVariantD,
    QuickCategoryFilterRow,
)
