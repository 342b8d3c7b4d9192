package com.oblera.nmp.mobility.search.ui.cell

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.searchresults.domain.model.MobilityResultEntry.MobilityMotorResultEntry
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.ResultDoc
import no.ralrizo.search.quest.resultitem.ResultEntry
import no.ralrizo.search.quest.resultitem.util.PriceMobility

/**
 * A vehicle of the vehicle search's results: the search's entry, and the vehicle's entry with its highlights
 * ([vehicle]) that the cell's type mapper reads; promoted when it is the search's promoted ad.
 */
sealed class MobilityCell(
    resultEntry: ResultEntry,
    searchKey: SearchKey,
    val vehicle: MobilityMotorResultEntry,
    val isPromoted: Boolean,
    val promotedLabel: String?,
) : SearchQuestCell(resultEntry, searchKey) {
    /** The result list (MobilitySearchAdapter) draws each kind in a Compose cell of its own view type, 8 to 11. */
    override val viewType: Int
        get() = when (this) {
            is MotorCell -> 8
            is BoatCell -> 9
            is BoatDockCell -> 10
            is BoatMotorCell -> 11
        }
}

class MotorCell(resultEntry: ResultEntry, searchKey: SearchKey, vehicle: MobilityMotorResultEntry, isPromoted: Boolean = false, promotedLabel: String? = null) :
    MobilityCell(resultEntry, searchKey, vehicle, isPromoted, promotedLabel)

class BoatCell(resultEntry: ResultEntry, searchKey: SearchKey, vehicle: MobilityMotorResultEntry, isPromoted: Boolean = false, promotedLabel: String? = null) :
    MobilityCell(resultEntry, searchKey, vehicle, isPromoted, promotedLabel)

class BoatDockCell(resultEntry: ResultEntry, searchKey: SearchKey, vehicle: MobilityMotorResultEntry, isPromoted: Boolean = false, promotedLabel: String? = null) :
    MobilityCell(resultEntry, searchKey, vehicle, isPromoted, promotedLabel)

class BoatMotorCell(resultEntry: ResultEntry, searchKey: SearchKey, vehicle: MobilityMotorResultEntry, isPromoted: Boolean = false, promotedLabel: String? = null) :
    MobilityCell(resultEntry, searchKey, vehicle, isPromoted, promotedLabel)

/**
 * The cell of [entry] in the search [searchKey], with its vehicle doc [vehicleEntry] where the search gives one (with
 * its highlights once the search repository has found them; else the entry's shared members): boats, boat docks and
 * boat motors have their own, every other vehicle is a motor cell.
 */
fun mobilityCell(entry: ResultEntry, searchKey: SearchKey, vehicleEntry: ResultDoc? = null, isPromoted: Boolean = false): MobilityCell {
    val vehicle = vehicleEntry as? MobilityMotorResultEntry ?: MobilityMotorResultEntry(
        vehicleEntry as? MotorResultEntry ?: MotorResultEntry(
            id = entry.id,
            labels = entry.labels.orEmpty(),
            heading = entry.heading,
            price = PriceMobility(amount = entry.price),
            mainSearchKey = entry.mainSearchKey ?: searchKey,
            image = entry.image,
            location = entry.location,
            timestamp = entry.timestamp ?: 0L,
            flags = entry.flags.orEmpty(),
        ),
    )
    return when (searchKey) {
        SearchKey.SEARCH_ID_BOAT_USED -> BoatCell(entry, searchKey, vehicle, isPromoted)
        SearchKey.SEARCH_ID_BOAT_DOCK -> BoatDockCell(entry, searchKey, vehicle, isPromoted)
        SearchKey.SEARCH_ID_BOAT_MOTOR -> BoatMotorCell(entry, searchKey, vehicle, isPromoted)
        else -> MotorCell(entry, searchKey, vehicle, isPromoted)
    }
}
