/*
 * Declares the suspend data-access contract for user profiles, returning each result as an Either
 * whose left side carries a Throwable instead of a value.
 */
package com.talvimex.profile.model

import arrow.core.Either

interface ProfileRepository {
    suspend fun getProfile(userId: String): Either<Throwable, Profile>
    /**
     * Unlike its neighbours, the summary is looked up by an ad id rather than a user id.
     */
    suspend fun getProfileSummary(adId: String): Either<Throwable, ProfileSummary>
    /**
     * Paging defaults to null, so callers can omit it for a first request; the mobility call below
     * mirrors this signature.
     */
    suspend fun getProfileRecommerceAds(userId: String, paging: ProfileAds.AdPaging? = null): Either<Throwable, ProfileAds>
    suspend fun getProfileMobilityAds(userId: String, paging: ProfileAds.AdPaging? = null): Either<Throwable, ProfileAds>
    /**
     * The page index defaults to 0.
     */
    suspend fun getProfileReviews(userId: String, page: Int = 0): Either<Throwable, ProfileReviews>
}
