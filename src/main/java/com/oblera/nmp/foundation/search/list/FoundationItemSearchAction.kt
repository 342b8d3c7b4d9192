package com.oblera.nmp.foundation.search.list

import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import no.ralrizo.search.commons.Vertical

/**
 * The result page's own entries that the foundation draws around the ads (written from the vertical list
 * mappers and inputs that build them): headers above the ads, footers below them, and overlays placed among
 * the ads at a position.
 */
sealed interface FoundationItemSearchAction {
    sealed interface Header : FoundationItemSearchAction

    sealed interface Footer : FoundationItemSearchAction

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
