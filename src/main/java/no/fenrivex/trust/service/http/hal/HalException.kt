package no.fenrivex.trust.service.http.hal

/**
 * An exception to be thrown when a HAL link can't be retrieved
 * or its URL can't be templated.
 */
open class HalException(msg: String) : RuntimeException(msg)
