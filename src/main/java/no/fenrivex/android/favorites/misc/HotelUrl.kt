package no.fenrivex.android.favorites.misc

import no.fenrivex.android.AppEnvironment

/** The web page of a hotel favourite. */
fun getHotelUrl(hotelId: Long): String = "${AppEnvironment.webServer}hotel/$hotelId"
