/*
 * Routes taps on a search-page content card to a destination. Each click handler first tells the
 * repository that its current search page card was clicked, then takes the link from the card
 * body, primary button or borderless button. A missing link or context is reported through
 * AssertUtils rather than thrown. Links go to the in-app navigator first and to an external
 * browser otherwise. Implementers supply the auth, the repository and the card state stream for
 * each vertical.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.net.Uri

import io.reactivex.Observable

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.commons.Vertical

interface ContentCardHandler {

    var positionOfCell: Int?

    val auth: Auth

    val contentCardRepository: ContentCardRepository

    /**
     * Tracking runs before the link check, so a tap on a card without a link still counts as a
     * click.
     */
    fun onContentCardClicked(card: ContentCard, context: Context?) {
        trackCardClicked(card)
        val link = card.cardLink
        if (link != null) {
            openLink(link, context)
        } else {
            AssertUtils.sendException(IllegalStateException("Content card does not contain a link"))
        }
    }

    /**
     * A null context only reports an exception; nothing is opened and the caller is not told.
     */
    private fun openLink(link: String, context: Context?) {
        if (context == null) {
            AssertUtils.sendException(IllegalStateException("Context not found"))
        } else {
            val uri = Uri.parse(link)
            // Fall back to an external browser when no in-app route handles the link
            if (!context.navigator.withUri(context, uri)) {
                auth.openExternalLink(context, link)
            }
        }
    }

    fun onContentCardPrimaryButtonClicked(card: ContentCard, context: Context?) {
        trackCardClicked(card)
        val link = card.primaryButton?.link
        if (link != null) {
            openLink(link, context)
        } else {
            AssertUtils.sendException(IllegalStateException("Primary button does not contain a link"))
        }
    }

    fun onContentCardBorderlessButtonClicked(card: ContentCard, context: Context?) {
        trackCardClicked(card)
        val link = card.borderlessButton?.link
        if (link != null) {
            openLink(link, context)
        } else {
            AssertUtils.sendException(IllegalStateException("Borderless button does not contain a link"))
        }
    }

    /** The card was shown; the repository already logged its impression as it offered it, so nothing more is told. */
    fun onContentCardViewed(card: ContentCard) = Unit

    /**
     * Both dismiss overloads end in the same repository call; this one skips the
     * trackCardDismissed hook.
     */
    fun onContentCardDismissed() {
        contentCardRepository.dismissCurrentSearchPageCard()
    }

    fun onContentCardDismissed(card: ContentCard) {
        trackCardDismissed(card)
    }

    /**
     * The default ignores the card and marks whatever the repository holds as the current search
     * page card; overriders still get the card.
     */
    fun trackCardClicked(card: ContentCard) {
        contentCardRepository.markCurrentSearchPageCardAsClicked()
    }

    fun trackCardDismissed(card: ContentCard) {
        contentCardRepository.dismissCurrentSearchPageCard()
    }

    /**
     * The only member without a default body, so each implementer must supply the state stream.
     */
    fun contentCardState(vertical: Vertical): Observable<ContentCardState>
}
