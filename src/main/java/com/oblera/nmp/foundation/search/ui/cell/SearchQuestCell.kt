package com.oblera.nmp.foundation.search.ui.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import no.fenrivex.formatting.formatNumberNullDigits
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * One ad of a search's result as the result list holds it (written from its callers: the vertical list mappers
 * and map cards turn it into the item that the result cells draw).
 */
open class SearchQuestCell(
    val resultEntry: ResultEntry,
    val searchKey: SearchKey,
) : Cell() {
    override val viewType: Int = VIEW_TYPE

    override val adId: Long get() = resultEntry.id.toLongOrNull() ?: 0L

    fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = SearchResultComposeItem(
        adId = resultEntry.id.toLongOrNull() ?: 0L,
        mainSearchKey = searchKey,
        heading = resultEntry.heading,
        location = resultEntry.location,
        infoItems = resultEntry.price?.let { listOf(formatNumberNullDigits(it) + " €") },
        timestamp = resultEntry.timestamp?.let { Timestamp.TimestampLong(it) },
    )

    companion object {
        /** The view type that RecommerceSearchAdapter draws as an ad's cell. */
        const val VIEW_TYPE = 4
    }
}
