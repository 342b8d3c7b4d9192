package no.fenrivex.bap.usecase.recommerce

import arrow.core.Either
import no.fenrivex.bap.model.RecommerceResult

/** Loads what the recommerce object page shows for an ad. */
interface RecommerceUseCase {
    suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult>
}
