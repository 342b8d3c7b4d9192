package no.fenrivex.android.recommendations

import no.fenrivex.recommendationsapi.model.Price

/** The price as shown on an ad card; an ad without a price shows an empty text. */
fun Price?.toFormattedString(): String = this?.toFormattedString().orEmpty()
