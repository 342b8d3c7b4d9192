package com.oblera.nmp.realestate.search.actions

import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintFooter
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard

/** The search action cells of the real-estate result list, the ones RealEstateSearchActionHelper lays out and draws. */
internal val realEstateSearchActions: List<SearchActionCell> = listOf(
    Ajour,
    LegacyFeedback,
    RatingFeedback,
    SearchContentCard,
    SaveSearchHintFooter,
    SaveSearchHintHeader,
    LegalText,
    MaxPageReached,
)
