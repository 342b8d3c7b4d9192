/*
 * Maps a fetched company profile into CompanyProfileModels through one shared companion mapper;
 * the coroutine path requests the recommerce ad type, while the RxJava path sends none.
 */
package com.oblera.nmp.companyprofile

import arrow.core.Either
import io.reactivex.Single

public class CompanyProfileUseCase internal constructor(
  private val companyProfileService: CompanyProfileService
) {

  /**
   * A Left failure passes through unchanged; only a Right result is mapped.
   */
  public suspend fun getRecommerceSuspend(adId: Long): Either<Throwable, CompanyProfileModels> =
      companyProfileService.getSuspend(adId, "recommerce")
          .map { result: CompanyProfileResult -> mapper(result) }

  public fun get(adId: Long): Single<CompanyProfileModels> {
    // A non-2xx response becomes a default-constructed CompanyProfileResult, so HTTP errors still
    // yield models rather than failing the Single.
    return companyProfileService.get(adId)
      .map { result -> if (result.isSuccessful) result.body() else CompanyProfileResult() }
      .map { result -> mapper(result) }
  }

  public companion object {
    public fun mapper(result: CompanyProfileResult): CompanyProfileModels = with(result) {
      CompanyProfileModels(toBrandProfileModel(),
        toContentModel(),
        toExtendedProfileModel(),
        toBasicProfileModel(),
        toAdLinksModel())
    }
  }
}
