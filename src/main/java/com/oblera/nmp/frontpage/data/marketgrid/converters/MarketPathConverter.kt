/*
 * Turns a relative path into a full URL on the app's web server, or null for a null or blank path.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import no.fenrivex.android.AppEnvironment

internal class MarketPathConverter {
    fun fullUrlFromPath(path: String?): String? {
        if (path.isNullOrBlank()) return null
        val baseUrl = AppEnvironment.webServer
        // Only one leading slash is removed, so "/a" and "a" give the same URL while "//a" keeps
        // one slash.
        val cleanPath = if (path.startsWith("/")) {
            path.substring(1)
        } else {
            path
        }
        return "$baseUrl$cleanPath"
    }
}
