/*
 * Constructs the merged-search-results use case directly; it takes no Scope receiver and resolves
 * nothing from Koin.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.usecases.GetMergedSearchResultsUseCase

/**
 * Koin definition for GetMergedSearchResultsUseCase.
 */
fun GetMergedSearchResultsUseCaseDefinition(): GetMergedSearchResultsUseCase {
    return GetMergedSearchResultsUseCase()
}
