/*
 * Deletes the stored last searches for one sub-vertical through LastSearchesService and turns the
 * service's Either outcome into a MobilityResult, logging any failure before it is returned as an
 * Error.
 */
package com.oblera.nmp.mobility.landingpage.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.mobility.landingpage.MobilityResult
import no.fenrivex.searchdata.lastsearches.LastSearchesService

class DeleteLastSearchesUseCase(private val lastSearchesService: LastSearchesService) {
    suspend operator fun invoke(subVertical: String): MobilityResult<Unit> {
        // The sub-vertical is sent upper-cased, so "cars" is deleted as "CARS", while the log
        // message below keeps the caller's original casing.
        return when (val deletionResult = lastSearchesService.deleteLastSearchByVertical(subVertical = subVertical.uppercase())) {
            is Either.Right -> MobilityResult.Success(deletionResult.value)
            is Either.Left -> {
                NmpLog.e(
                    TAG_DELETE_LAST_SEARCHES_USE_CASE,
                    "Error deleting last searches for subVertical: $subVertical",
                    deletionResult.value
                )
                MobilityResult.Error(deletionResult.value)
            }
        }
    }

    private companion object {
        const val TAG_DELETE_LAST_SEARCHES_USE_CASE = "DeleteLastSearchesUseCase"
    }
}
