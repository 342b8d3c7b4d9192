/*
 * Two composables show promotional content cards, one inline and one as a modal, and send every
 * click and dismissal to ExploreViewModel together with the Context and a ContentCardButtonType.
 * Card-body clicks pass an extra false argument that primary and borderless button clicks leave
 * out. The inline card is dismissed through the card it wraps, while the modal is dismissed
 * through the card its callback hands back.
 */
package no.fenrivex.bapexplore.composables.util

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.model.ContentCardButtonType
import no.fenrivex.bapexplore.model.ContentCardUi
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.ui.ContentCardModal

/**
 * Renders one inline promo card whose show and hide are driven by its visible flag.
 */
@Composable
fun CardPromo(
    modifier: Modifier = Modifier,
    context: Context,
    viewModel: ExploreViewModel,
    promoCard: ContentCardUi
) {
    // When visible turns false, the card stays composed while it fades and shrinks, so the
    // surrounding content closes the gap smoothly instead of jumping.
    AnimatedVisibility(
        visible = promoCard.visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        // The padding is chained after the caller's modifier, so it sits inside whatever the
        // caller applied, and the bottom inset uses space1, which is smaller than the space2 on
        // the other sides.
        ContentCardComposable(
            modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1
                ),
            promoCard.card,
            onCardClicked = {
                viewModel.handleContentCardClick(
                    it,
                    context,
                    ContentCardButtonType.CARD,
                    false
                )
            },
            onPrimaryClicked = {
                viewModel.handleContentCardClick(
                    it,
                    context,
                    ContentCardButtonType.PRIMARY
                )
            },
            onBorderlessClicked = {
                viewModel.handleContentCardClick(
                    it,
                    context,
                    ContentCardButtonType.BORDERLESS
                )
            },
            onDismiss = {
                viewModel.dismissPromoCard(promoCard.card)
            },
        )
    }
}

/**
 * Accepts only the Success state, since that is where the modal card is read from.
 */
@Composable
fun CardModal(
    context: Context,
    viewModel: ExploreViewModel,
    state: ExploreState.Success
) {
    // Nothing is drawn unless both modalCard and its card are non-null.
    state.modalCard?.card?.let { modalCard ->
        ContentCardModal(
            contentCard = modalCard,
            onCardClicked = {
                viewModel.handleContentCardClick(
                    it,
                    context,
                    ContentCardButtonType.CARD,
                    false
                )
            },
            onPrimaryClicked = {
                viewModel.handleContentCardClick(
                    it,
                    context,
                    ContentCardButtonType.PRIMARY
                )
            },
            onBorderlessClicked = {
                viewModel.handleContentCardClick(
                    it,
                    context,
                    ContentCardButtonType.BORDERLESS
                )
            },
            onDismiss = {
                viewModel.dismissModalCard(it)
            }
        )
    }
}
