/*
 * Builds a full address by removing one trailing slash from AppEnvironment.webServer and then
 * appending the given path.
 */
package com.oblera.nmp.mobility.adinput.smidig

import no.fenrivex.android.AppEnvironment

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
object SmidigUrl {
    fun construct(path: String): String {
        val domain = removeLastSlashFromUrl(AppEnvironment.webServer)
        return domain + path
    }

    private fun removeLastSlashFromUrl(url: String): String {
        // Only one slash is removed, so a server value that ends in "//" still leaves one slash at
        // the join.
        return if (url.last().toString() == "/") {
            url.dropLast(1)
        } else {
            url
        }
    }
}
