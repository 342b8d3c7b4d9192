/*
 * Singleton search action cell given the Start position instead of the base class default.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

object QuickCategoryFilterRow : SearchActionCell(
    position = SearchActionPosition.Start,
)
