package com.oblera.nmp.foundation.search.list

import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import no.ralrizo.search.commons.Vertical

/**
 * The result page's own entries that the foundation draws around the ads (written from the vertical list
 * mappers and inputs that build them): headers above the ads, footers below them, and overlays placed among
 * the ads at a position.
 */
sealed interface FoundationItemSearchAction {
    sealed interface Header : FoundationItemSearchAction {
        /** The result count with the label that opens the legal text ([body]). */
        data class LegalText(val resultCount: Int, val body: () -> Unit) : Header

        /** The hint to save the search. */
        data class SaveSearchHint(val presenter: SearchHintPresenter) : Header
    }

    sealed interface Footer : FoundationItemSearchAction {
        /** The last page that may be paged to came: [body] lets the user narrow the search. */
        data class MaxPageReached(val body: () -> Unit) : Footer
    }

    sealed interface Overlay : FoundationItemSearchAction {
        /** The "up to date" cell after the ads seen on the last visit. */
        data class Ajour(val position: Int, val upToDatePresenter: UpToDatePresenter) : Overlay

        /** A content card of the marketing service. */
        data class ContentCard(val position: Int, val vertical: Vertical) : Overlay

        /** The older feedback card that asks whether the search helped. */
        data class LegacyFeedback(val isListMode: Boolean) : Overlay

        /** The feedback card that asks for a rating of the search. */
        data class RatingFeedback(val isListMode: Boolean) : Overlay
    }
}
