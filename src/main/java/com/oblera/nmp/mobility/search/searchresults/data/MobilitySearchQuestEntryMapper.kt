package com.oblera.nmp.mobility.search.searchresults.data

import com.oblera.nmp.mobility.search.highlights.data.MotorHighlightsResult
import com.oblera.nmp.mobility.search.searchresults.domain.model.HighlightData
import com.oblera.nmp.mobility.search.searchresults.domain.model.MobilityResultEntry
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.ResultDoc
import no.ralrizo.search.quest.resultitem.ResultEntry

/** Makes a search page's vehicle docs the vehicle search's entries, each with the highlights found for its ad. */
class MobilitySearchQuestEntryMapper {

    fun mapAll(docs: List<ResultDoc>?, highlightResult: MotorHighlightsResult?): List<ResultDoc>? =
        docs?.map { doc ->
            (doc as? MotorResultEntry)?.let { entry ->
                MobilityResultEntry.MobilityMotorResultEntry(
                    entry = entry,
                    highlightData = highlightResult?.highlights?.get(entry.id)?.let(::HighlightData),
                )
            } ?: doc
        }

    /** The promoted ad's search entry holds no vehicle facts to put highlights on: its doc among the page's docs gets them. */
    fun map(entry: ResultEntry, highlightResult: MotorHighlightsResult?): ResultEntry = entry
}
