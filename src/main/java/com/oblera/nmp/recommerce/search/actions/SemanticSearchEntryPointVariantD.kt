/*
 * Singleton search action cell that requests the Start position, the same placement as
 * QuickCategoryFilterRow.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

object SemanticSearchEntryPointVariantD : SearchActionCell(
    position = SearchActionPosition.Start,
)
