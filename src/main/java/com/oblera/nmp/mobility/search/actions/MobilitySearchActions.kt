package com.oblera.nmp.mobility.search.actions

import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintFooter
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard

/** The search action cells of the vehicle result list, the ones MobilitySearchActionHelper lays out and draws. */
val mobilitySearchActions: List<SearchActionCell> = listOf(
    Ajour,
    MotorPromo,
    LegacyFeedback,
    RatingFeedback,
    SearchContentCard,
    SaveSearchHintFooter,
    SaveSearchHintHeader,
    FilterInfoCard,
    LegalText,
    MaxPageReached,
)
