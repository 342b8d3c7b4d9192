package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell

/** A vehicle result that the result list reports when it is tapped or its highlight's info is opened. */
sealed class MobilitySearchResultTrackingType {
    data class SearchQuest(val searchQuestCell: SearchQuestCell) : MobilitySearchResultTrackingType()
}
