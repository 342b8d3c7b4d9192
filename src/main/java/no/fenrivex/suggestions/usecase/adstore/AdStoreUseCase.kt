/*
 * Looks up ad store rows for ids, yielding content, no content or an error.
 */
package no.fenrivex.suggestions.usecase.adstore

import no.fenrivex.suggestions.model.adstore.AdStoreData

interface AdStoreUseCase {
    suspend fun getAdStore(ids: List<String>): AdStoreData
}
