package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.mobility.search.searchresults.domain.model.MobilityResultEntry
import com.oblera.nmp.mobility.search.ui.cell.MobilityCell

/** A vehicle result that the result list reports when it is tapped or its highlight's info is opened. */
sealed class MobilitySearchResultTrackingType {
    abstract val adId: String
    abstract val adName: String?

    /** The vehicle's entry, with its highlights, where the result is a vehicle cell. */
    abstract val resultEntry: MobilityResultEntry?
    val highlights: List<Highlight>?
        get() = (resultEntry as? MobilityResultEntry.MobilityMotorResultEntry)?.highlightData?.highlights

    data class SearchQuest(val searchQuestCell: SearchQuestCell) : MobilitySearchResultTrackingType() {
        override val adId: String get() = searchQuestCell.adId.toString()
        override val adName: String? get() = searchQuestCell.resultEntry.heading
        override val resultEntry: MobilityResultEntry? get() = (searchQuestCell as? MobilityCell)?.vehicle
    }
}
