/*
 * Lists what the editor asks to be done outside itself; SideEffectCollector mails or saves a card,
 * copies text to the clipboard or shows a toast.
 */
package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.ContentCard

/** What the promo-card editor does outside itself. */
sealed interface ContentCardSideEffect {
    data class SendContentCardEmail(val contentCard: ContentCard) : ContentCardSideEffect
    data class DownloadContentCard(val contentCard: ContentCard) : ContentCardSideEffect
    data class CopyToClipboard(val text: String) : ContentCardSideEffect
    data class ShowMessage(val message: String) : ContentCardSideEffect
}
