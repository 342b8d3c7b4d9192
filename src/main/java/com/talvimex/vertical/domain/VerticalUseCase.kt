package com.talvimex.vertical.domain

import arrow.core.Either
import com.talvimex.vertical.model.VerticalInfo

/** The vertical of an ad, for screens and links that know only its id. */
class VerticalUseCase(private val repository: VerticalRepository) {
    suspend fun get(adId: Long): Either<Throwable, VerticalInfo> = repository.getVertical(adId)
}
