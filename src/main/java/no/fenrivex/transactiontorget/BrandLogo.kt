package no.fenrivex.transactiontorget

import androidx.annotation.DrawableRes

/** The logo of a carrier, by the name the transaction API gives it; null for a carrier without one. */
@DrawableRes
fun getBrandLogoIconResource(provider: String?): Int? = when (provider?.uppercase()) {
    "POSTEN", "BRING" -> R.drawable.ic_posten_logo
    "POSTNORD" -> R.drawable.ic_postnord_logo
    "HELTHJEM" -> R.drawable.ic_helthjem_logo
    "DAO" -> R.drawable.ic_dao
    "GLS" -> R.drawable.ic_gls
    "MATKAHUOLTO" -> R.drawable.ic_matkahuolto_logo
    else -> null
}
