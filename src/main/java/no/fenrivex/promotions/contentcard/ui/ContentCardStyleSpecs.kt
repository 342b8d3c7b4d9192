/*
 * Works out display settings for a content card from the card's fields and the device's
 * configuration. create resolves the style, background and width against the Context. It then
 * copies the card with the adjusted style and background and stores the results. The private
 * constructor leaves create as the only way to build an instance. getBackgroundColor later maps
 * the stored background value to a theme color at composition time.
 */
package no.fenrivex.promotions.contentcard.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.braze.ui.support.isDeviceInNightMode
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.FinnOrientation
import no.fenrivex.dna.R
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard

/**
 * Adjusts the [CardStyle.TOP_ALIGNED_GRAPHIC] into [CardStyle.DEFAULT] for landscape orientation and tablets,
 * unless the card is shown as a modal
 * */
data class ContentCardStyleSpecs private constructor(
    val card: ContentCard,
    val textAlign: TextAlign,
    val contentAlignment: Alignment.Horizontal,
    val isCardClickable: Boolean,
    val cardWidth: Float,
    val isLeftAlignedGraphic: Boolean,
    val isTopAlignedGraphic: Boolean
) {

    @Composable
    fun getBackgroundColor(): Color {
        // Reads the adjusted card, so in night mode this always gives the elevated surface color.
        return when (card.backgroundColor) {
            BackgroundColor.ELEVATED -> WarpTheme.colors.surface.elevated200
            BackgroundColor.SUBTLE -> WarpTheme.colors.background.subtle
            BackgroundColor.PRIMARY -> WarpTheme.colors.background.primarySubtleActive
            BackgroundColor.POSITIVE -> WarpTheme.colors.background.positiveSubtleHover
            BackgroundColor.WARNING -> WarpTheme.colors.background.warningSubtleHover
        }
    }

    companion object {
        fun create(contentCard: ContentCard, context: Context): ContentCardStyleSpecs {
            val cardStyle = getCardStyle(contentCard, context)
            // In night mode the card's own background is ignored and ELEVATED is used.
            val backgroundColor = getBackgroundColor(contentCard, context)
            // Only CENTER gives centered text and centered horizontal alignment; every other
            // alignment falls back to Start for both.
            val isContentCentered = contentCard.contentAlignment == ContentAlignment.CENTER
            val updatedCard = contentCard.copy(cardStyle = cardStyle, backgroundColor = backgroundColor)

            // The whole card is clickable only when it has a link and no primary button. For
            // example, a card with a link and a primary button is not clickable as a whole.
            return ContentCardStyleSpecs(
                card = updatedCard,
                textAlign = if (isContentCentered) TextAlign.Center else TextAlign.Start,
                contentAlignment = if (isContentCentered) Alignment.CenterHorizontally else Alignment.Start,
                isCardClickable = updatedCard.cardLink != null && updatedCard.primaryButton == null,
                cardWidth = getCardWidth(contentCard, context),
                isLeftAlignedGraphic = updatedCard.cardStyle == CardStyle.LEFT_ALIGNED_GRAPHIC,
                isTopAlignedGraphic = updatedCard.cardStyle == CardStyle.TOP_ALIGNED_GRAPHIC
            )
        }

        private fun getBackgroundColor(contentCard: ContentCard, context: Context) =
            if (isDeviceInNightMode(context)) BackgroundColor.ELEVATED else contentCard.backgroundColor

        /**
         * A TOP_ALIGNED_GRAPHIC card on a portrait phone keeps its style. The same card in
         * landscape becomes DEFAULT, unless isModal is true.
         */
        private fun getCardStyle(contentCard: ContentCard, context: Context) =
            if (contentCard.cardStyle == CardStyle.TOP_ALIGNED_GRAPHIC &&
                (FinnOrientation.isLandscape(context.resources) || context.resources.getBoolean(R.bool.isTablet)) &&
                !contentCard.isModal
            ) {
                CardStyle.DEFAULT
            } else {
                contentCard.cardStyle
            }

        /**
         * Returns 0.5 only for a modal shown in landscape or on a tablet. Every non-modal card
         * gets 1.0.
         */
        private fun getCardWidth(contentCard: ContentCard, context: Context): Float =
            if ((FinnOrientation.isLandscape(context.resources) || context.resources.getBoolean(R.bool.isTablet)) && contentCard.isModal) 0.5f else 1.0f
    }
}
