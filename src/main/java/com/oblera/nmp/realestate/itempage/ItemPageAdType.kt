package com.oblera.nmp.realestate.itempage

import arrow.core.Either
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealestateAdType

/** The ad types the legacy object page loads: a new-construction type or another real-estate type. */
sealed class ItemPageAdType {
    data class NyBygg(val type: NyByggAdType) : ItemPageAdType()
    data class Realestate(val type: RealestateAdType) : ItemPageAdType()
}

/** This ad type value (e.g. "realestate-home") as the page's type; Left for a value that is no real-estate type. */
fun String.toItemPageAdType(): Either<Throwable, ItemPageAdType> =
    NyByggAdType.entries.firstOrNull { it.value == this }?.let { Either.Right(ItemPageAdType.NyBygg(it)) }
        ?: RealestateAdType.entries.firstOrNull { it.value == this }?.let { Either.Right(ItemPageAdType.Realestate(it)) }
        ?: Either.Left(IllegalArgumentException("Not a real-estate ad type: $this"))
