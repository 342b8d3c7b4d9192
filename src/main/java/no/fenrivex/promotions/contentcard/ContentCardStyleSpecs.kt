/*
 * Turns a ContentCard into the layout values used to render it, based on the device and the
 * night-mode setting. create reads orientation, a tablet flag and night mode, then copies the card
 * with its style and background adjusted. It derives every flag from that adjusted copy, not from
 * the input card.
 */
package no.fenrivex.promotions.contentcard

import android.content.Context

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign

import com.braze.ui.support.isDeviceInNightMode

import no.fenrivex.android.FinnOrientation
import no.fenrivex.dna.R

/**
 * The constructor is private, so instances come only from create.
 */
internal data class ContentCardStyleSpecs private constructor(
    val card: ContentCard,
    val textAlign: TextAlign,
    val contentAlignment: Alignment.Horizontal,
    val isCardClickable: Boolean,
    val cardWidth: Float,
    val isLeftAlignedGraphic: Boolean,
    val isTopAlignedGraphic: Boolean,
) {
    companion object {
        fun create(contentCard: ContentCard, context: Context): ContentCardStyleSpecs {
            val resources = context.resources
            val isLandscape = FinnOrientation.isLandscape(resources)
            val isTablet = resources.getBoolean(R.bool.isTablet)
            // A landscape phone counts as a large screen in the same way as a tablet.
            val largeScreen = isLandscape || isTablet

            // Top-aligned graphics fall back to the default style on large screens, except in modals
            val cardStyle = if (contentCard.cardStyle == CardStyle.TOP_ALIGNED_GRAPHIC && largeScreen && !contentCard.isModal) {
                CardStyle.DEFAULT
            } else {
                contentCard.cardStyle
            }

            val isNightMode = isDeviceInNightMode(context)
            // Night mode replaces the card's own background with ELEVATED.
            val backgroundColor = if (isNightMode) BackgroundColor.ELEVATED else contentCard.backgroundColor

            val centerContent = contentCard.contentAlignment == ContentAlignment.CENTER
            val card = contentCard.copy(cardStyle = cardStyle, backgroundColor = backgroundColor)

            val textAlign = when {
                centerContent -> TextAlign.Center
                else -> TextAlign.Start
            }
            val contentAlignment = when {
                centerContent -> Alignment.CenterHorizontally
                else -> Alignment.Start
            }
            // The whole card is clickable only when it has a link and no primary button, so the
            // button takes the link's role.
            val isCardClickable = card.cardLink != null && card.primaryButton == null
            // A modal on a large screen gets 0.5f, for example a landscape phone showing a modal.
            // All other cases get 1f.
            val cardWidth = if (largeScreen && contentCard.isModal) 0.5f else 1f
            val isLeftAlignedGraphic = card.cardStyle == CardStyle.LEFT_ALIGNED_GRAPHIC
            // These flags use the adjusted style, so a top-aligned card on a tablet outside a
            // modal yields false here.
            val isTopAlignedGraphic = card.cardStyle == CardStyle.TOP_ALIGNED_GRAPHIC

            return ContentCardStyleSpecs(
                card, textAlign, contentAlignment, isCardClickable, cardWidth, isLeftAlignedGraphic, isTopAlignedGraphic
            )
        }
    }
}
