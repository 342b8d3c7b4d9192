package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintFooter
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard

/**
 * The search action cells of the job result list (the cells that JobSearchActionHelper lays over the ads); the
 * helper adds the aggregated ads' headers when the results hold aggregated ads.
 */
val jobSearchActions: MutableList<SearchActionCell> = mutableListOf(
    Ajour,
    CandidateProfileOnboarding,
    CandidateProfileValueProp,
    JobPromo,
    LegacyFeedback,
    RatingFeedback,
    SearchContentCard,
    SaveSearchHintFooter,
    SaveSearchHintHeader,
    LegalText,
    MaxPageReached,
)
