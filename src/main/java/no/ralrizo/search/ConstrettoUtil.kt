package no.ralrizo.search

import org.constretto.util.StaticlyCachedConfiguration

/**
 * Where the library runs, read once from classpath:commons-search-servers.ini. Its sections are
 * constretto tags: CONSTRETTO_TAGS (environment or system property) holding "k8s" or "prod" turns
 * the flag on, and a system property of the same key overrides the file.
 */
object ConstrettoUtil {
    private val CONFIG = StaticlyCachedConfiguration.config("classpath:commons-search-servers.ini")

    val IS_K8S: Boolean = CONFIG.evaluateToBoolean("k8s")
    val IS_PROD: Boolean = CONFIG.evaluateToBoolean("prod")
}
