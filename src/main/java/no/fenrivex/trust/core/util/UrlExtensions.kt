package no.fenrivex.trust.core.util

import java.net.MalformedURLException
import java.net.URL

/**
 * Extension function that replaces the hostname part of an Internet Protocol base URL (not to confuse with
 * [java.net.URI]) with a new host name.
 * @param hostname this is the given hostname that will be applied.
 * @return a new [URL] instance with the provided hostname.
 */
@Throws(MalformedURLException::class)
internal fun URL.replaceHostname(hostname: String): URL = URL(protocol, hostname, port, file)
