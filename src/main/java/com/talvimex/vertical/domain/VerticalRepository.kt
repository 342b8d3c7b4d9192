package com.talvimex.vertical.domain

import arrow.core.Either
import com.talvimex.vertical.model.VerticalInfo

/** Looks up the vertical of an ad by its id. */
interface VerticalRepository {
    suspend fun getVertical(adId: Long): Either<Throwable, VerticalInfo>
}
