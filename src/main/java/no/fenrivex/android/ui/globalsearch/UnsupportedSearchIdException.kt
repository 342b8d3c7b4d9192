/*
 * Signals an unsupported search id as an IllegalStateException carrying the given message.
 */
package no.fenrivex.android.ui.globalsearch

class UnsupportedSearchIdException(detailMessage: String) : IllegalStateException(detailMessage)
