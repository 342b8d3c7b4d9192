/*
 * Singleton search action cell placed at a computed index in the results.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition
import no.fenrivex.searchutils.getColumns
import no.ralrizo.search.commons.Vertical

/**
 * The index is whatever getColumns returns for BAP, evaluated once when the object first
 * initializes.
 */
object BapRefurbishedElectronics : SearchActionCell(
    position = SearchActionPosition.Index(getColumns(Vertical.BAP)),
)
