package com.oblera.nmp.mobility.search.searchresults.domain.model

import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.ResultDoc

/** A vehicle search's result entry with what the vehicle search adds to it. */
sealed class MobilityResultEntry : ResultDoc {
    /** A motor vehicle's entry with the highlights found for its ad. */
    data class MobilityMotorResultEntry(
        val entry: MotorResultEntry,
        val highlightData: HighlightData? = null,
    ) : MobilityResultEntry() {
        override val id: String get() = entry.id
    }
}

/** The highlights of one ad. */
data class HighlightData(val highlights: List<Highlight>)
