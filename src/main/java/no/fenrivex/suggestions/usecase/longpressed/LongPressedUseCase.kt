package no.fenrivex.suggestions.usecase.longpressed

import arrow.core.Either
import no.fenrivex.suggestions.model.suggestions.LongPressedAdItem

interface LongPressedUseCase {
    /** The ad of [adId] as the head of the similar-items page, or the failure of its lookup. */
    suspend fun get(adId: Long): Either<Throwable, LongPressedAdItem>
}
