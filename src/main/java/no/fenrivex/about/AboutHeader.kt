/*
 * Bundles the version name, year text and terms URL that the About screen shows.
 */
package no.fenrivex.about

data class AboutHeader(
    val appVersion: String,
    val currentYear: String,
    val termsUrl: String,
)
