/*
 * Singleton search action cell pinned to the start position, with every other base-class argument
 * left at its default.
 */
package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

object CandidateProfileValueProp :
    SearchActionCell(
        position = SearchActionPosition.Start,
    )
