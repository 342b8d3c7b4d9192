package com.oblera.nmp.job.search.ui.cell

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.ResultEntry

/** A job ad of the legacy job result list, which draws it with the job result cell; its entry names the search that found it. */
class JobCell(resultEntry: ResultEntry, searchKey: SearchKey) : SearchQuestCell(resultEntry, searchKey) {
    override val viewType: Int = VIEW_TYPE

    companion object {
        /** The view type that JobSearchAdapter draws in Compose. */
        const val VIEW_TYPE = 12
    }
}
