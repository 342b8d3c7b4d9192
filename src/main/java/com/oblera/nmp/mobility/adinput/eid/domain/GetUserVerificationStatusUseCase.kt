/*
 * Decides whether the current user counts as eID-verified, with a feature flag choosing the
 * source: the session-based eID repository when supported, otherwise the user profile repository.
 */
package com.oblera.nmp.mobility.adinput.eid.domain

import arrow.core.Either
import no.fenrivex.android.Feature
import no.fenrivex.userdata.UserProfileRepository

class GetUserVerificationStatusUseCase(
    private val eidVerificationRepository: EidVerificationRepository,
    private val userProfileRepository: UserProfileRepository,
) : UseCase<Unit, Boolean> {
    override suspend fun execute(arguments: Unit): Result<Boolean> {
        // The flag is checked on each call, so the source can change between calls.
        return if (Feature.ITEM_CREATION_MOBILITY_SESSION_BASED_E_ID_VERIFICATION.isSupported) {
            // This repository's Result is passed through unchanged, so its failures reach the
            // caller, unlike the profile branch, which always succeeds.
            eidVerificationRepository.getUserEidVerificationStatus()
        } else {
            // A failed profile lookup counts as not verified
            when (val result = userProfileRepository.isCurrentUserVerified(true)) {
                is Either.Left -> Result.success(false)
                is Either.Right -> Result.success(result.value)
            }
        }
    }
}
