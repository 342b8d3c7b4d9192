package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the related suggestions converter.
 */
val RelatedSuggestionsConverterDefinition: Scope.(ParametersHolder) -> RelatedSuggestionsConverterImpl =
    { RelatedSuggestionsConverterImpl() }
