/*
 * Turns the ad-store repository's Either into one of three AdStoreData states that the caller can
 * branch on.
 */
package no.fenrivex.suggestions.usecase.adstore

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.adstore.AdStoreData
import no.fenrivex.suggestions.repository.AdStoreRepository

class AdStoreUseCaseImpl(
    private val adStoreRepository: AdStoreRepository,
    private val nmpLogWrapper: NmpLogWrapper
) : AdStoreUseCase {

    override suspend fun getAdStore(
        ids: List<String>
    ): AdStoreData {
        // fold makes both outcomes yield a value: a failure is logged through nmpLogWrapper and
        // becomes Error instead of being thrown.
        return adStoreRepository.getAdStore(ids)
            .fold(
                ifLeft = {
                    nmpLogWrapper.e(this, it)
                    AdStoreData.Error
                },
                ifRight = {
                    val adStoreRows = it.items
                    if (adStoreRows.isNotNullOrEmpty()) {
                        AdStoreData.Content(adStoreRows)
                    } else {
                        // A successful response whose items is null or an empty list yields
                        // NoContent rather than Content.
                        AdStoreData.NoContent
                    }
                }
            )
    }
}
