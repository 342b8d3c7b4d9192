package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.list.DefaultFoundationSearchItemRenderer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the default search item renderer.
 */
val DefaultFoundationSearchItemRendererDefinition: Scope.(ParametersHolder) -> DefaultFoundationSearchItemRenderer =
    { DefaultFoundationSearchItemRenderer() }
