package com.oblera.nmp.frontpage.data

import java.text.NumberFormat
import java.util.Locale
import no.fenrivex.android.AppEnvironment

/** Small conversions the front page's converters share: prices as text and absolute web links. */
class ConversionsHelper {

    /** 1234 gives "1 234 €"; null gives null. */
    fun formatPrice(value: Int?): String? = value?.let {
        val grouped = NumberFormat.getIntegerInstance(Locale.ROOT).format(it).replace(',', ' ')
        "$grouped €"
    }

    /** A link that starts with "/" is taken as a path on the web server; a blank link gives null. */
    fun toAbsoluteUrl(url: String?): String? = when {
        url.isNullOrBlank() -> null
        url.startsWith("/") -> AppEnvironment.webServer.trimEnd('/') + url
        else -> url
    }
}
