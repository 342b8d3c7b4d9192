/*
 * Result subtype whose conversationId is the raw link path, read again on each access.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

class InboxResult : Result() {
    val conversationId: String get() = link.path
}
