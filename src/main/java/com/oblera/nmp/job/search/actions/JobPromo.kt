/*
 * Singleton search action cell that takes position index 5 and leaves every other base-class
 * argument at its default.
 */
package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

object JobPromo :
    SearchActionCell(
        position = SearchActionPosition.Index(5),
    )
