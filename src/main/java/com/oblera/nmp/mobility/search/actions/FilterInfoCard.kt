/*
 * Defines a singleton search action cell configured only with the SearchActionPosition.Start
 * position.
 */
package com.oblera.nmp.mobility.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

public object FilterInfoCard : SearchActionCell(
    position = SearchActionPosition.Start,
)
