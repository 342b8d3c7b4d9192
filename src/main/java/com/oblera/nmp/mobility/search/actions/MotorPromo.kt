/*
 * Defines a singleton search action cell configured only with the position
 * SearchActionPosition.Index(2).
 */
package com.oblera.nmp.mobility.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

public object MotorPromo : SearchActionCell(
    position = SearchActionPosition.Index(2),
)
