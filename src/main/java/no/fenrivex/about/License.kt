package no.fenrivex.about

import androidx.annotation.RawRes

/** A licence the app's third-party code comes under; its text is a raw resource. */
enum class License(val licenseName: String, @RawRes val text: Int) {
    APACHE("Apache License 2.0", R.raw.apachelicense),
    MIT("MIT License", R.raw.mitlicense),
    ISC("ISC License", R.raw.isclicense),
    GEOCODING("Geocoding", R.raw.pelias),
}
