/*
 * Shows sticky bottom buttons on an ad page when shipping info is present: a round back-to-top
 * button or a full-width make-offer button, each sliding in and out. ShipItStickyButtons returns
 * early unless shipping info, optedIn and contactSeller exist, builds ShipItData, and places
 * AnimatedStickyButtons at the bottom center of a Box. AnimatedStickyButtons reads
 * screenState.stickyCtaButton to decide which button is visible, and StickyButtonAnimation picks
 * enter and exit transitions from the same animated flag. The back-to-top action calls the view
 * model, then scrolls the grid to the first item.
 */
package no.fenrivex.bap.composables.shipit.stickybutton

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.launch

import no.fenrivex.bap.R
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.transactiontorget.objectpage.fiksferdig.BuyerProtection
import no.fenrivex.transactiontorget.objectpage.fiksferdig.ShipItData

/**
 * Duration in milliseconds shared by every slide, expand and shrink tween below.
 */
const val ANIMATION_DURATION = 400

@Composable
fun ShipItStickyButtons(
    recommerceViewModel: RecommerceViewModel,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    screenState: RecommerceObjectPageState,
    adResult: RecommerceResult.Recommerce,
    onMakeOfferButtonClicked: (isMyOwnAd: Boolean) -> Unit,
) {
    // Each of these three elvis returns ends the composable with nothing drawn, so missing
    // shipping info, sidebar, optedIn or contactSeller hides both buttons.
    val shippingInfoResponse = adResult.shippingInfo ?: return
    val optedIn = shippingInfoResponse.sections.sidebar?.optedIn ?: return
    val contactSeller = shippingInfoResponse.sections.sidebar?.contactSeller ?: return

    // buyerProtection is always NoActiveBuyerProtection here; every other field comes from the ad
    // result or the screen state.
    val shipItData = ShipItData(
        optedIn = optedIn,
        contactSeller = contactSeller,
        adId = adResult.meta.adId,
        isMyOwnAd = adResult.isOwner,
        isPreview = screenState.isPreview,
        buyerProtection = BuyerProtection.NoActiveBuyerProtection,
    )

    Box(contentAlignment = Alignment.BottomCenter) {
        AnimatedStickyButtons(
            recommerceViewModel,
            state,
            screenState,
            adResult,
            onMakeOfferButtonClicked,
            shipItData,
        )
    }
}

@Composable
private fun AnimatedStickyButtons(
    recommerceViewModel: RecommerceViewModel,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    screenState: RecommerceObjectPageState,
    adResult: RecommerceResult.Recommerce,
    onMakeOfferButtonClicked: (isMyOwnAd: Boolean) -> Unit,
    shipItData: ShipItData,
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on stickyCtaButton so the flag is recomputed only when that state changes; Inactive
    // maps to false.
    val animated = remember(screenState.stickyCtaButton) {
        when (val stickyCtaButton = screenState.stickyCtaButton) {
            is StickyCtaButton.Active -> {
                stickyCtaButton.animated
            }
            StickyCtaButton.Inactive -> {
                false
            }
        }
    }
    // Visible only for Active with animated true, while the second call below is visible only for
    // Active with animated false, so at most one button shows at a time and neither shows for
    // Inactive.
    StickyButtonAnimation(
        visible = screenState.stickyCtaButton is StickyCtaButton.Active && animated,
        animated = animated,
        content = {
            StickyBackToTopButton {
                // Inside one coroutine, onBackToTop is called before the scroll starts, and
                // animateScrollToItem suspends until the grid reaches item 0.
                coroutineScope.launch {
                    recommerceViewModel.onBackToTop()
                    state.animateScrollToItem(0)
                }
            }
        },
    )
    // The make-offer button forwards shipItData.isMyOwnAd to the click callback, so the caller can
    // tell an owner's tap from a buyer's.
    StickyButtonAnimation(
        visible = screenState.stickyCtaButton is StickyCtaButton.Active && !animated,
        animated = animated,
        content = { StickyCTAButton(adResult, shipItData, onMakeOfferButtonClicked) },
    )
}

@Composable
private fun StickyButtonAnimation(
    visible: Boolean,
    animated: Boolean,
    content: @Composable () -> Unit,
) {
    // Remembered per animated value so the transition is rebuilt only when the flag flips; with
    // animated true the button rises from its full height below while expanding from the center,
    // otherwise it only slides up.
    val enterTransition: EnterTransition = remember(animated) {
        if (animated) {
            slideInVertically(tween(ANIMATION_DURATION)) { it } + expandIn(tween(ANIMATION_DURATION), Alignment.Center)
        } else {
            slideInVertically(tween(ANIMATION_DURATION)) { it }
        }
    }
    // The animated exit slides down by half the content height, for example 24 px for a 48 px tall
    // button, while shrinking toward the center; otherwise it slides down by its full height.
    val exitTransition = remember(animated) {
        if (animated) {
            slideOutVertically(tween(ANIMATION_DURATION)) { it / 2 } + shrinkOut(tween(ANIMATION_DURATION), Alignment.Center)
        } else {
            slideOutVertically(tween(ANIMATION_DURATION)) { it }
        }
    }
    AnimatedVisibility(
        visible = visible,
        enter = enterTransition,
        exit = exitTransition,
        content = { content.invoke() },
    )
}

@Composable
private fun StickyBackToTopButton(onBackToTop: () -> Unit) {
    // The clip is applied before the inverted background, so the background is drawn inside the
    // 100 dp rounded shape, giving a pill or circle rather than a rectangle.
    WarpButton(
        onClick = onBackToTop,
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space1)
            .clip(RoundedCornerShape(100.dp))
            .background(WarpTheme.colors.background.inverted),
        style = WarpButtonStyle.UtilityQuiet,
        content = {
            Icon(painter = painterResource(id = R.drawable.ic_arrow_to_top), contentDescription = "Back to top button")
        },
    )
}

@Composable
private fun StickyCTAButton(adResult: RecommerceResult.Recommerce, shipItData: ShipItData, onMakeOfferButtonClicked: (Boolean) -> Unit) {
    Surface(
        modifier = Modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .fillMaxWidth(),
        color = WarpTheme.colors.background.default,
    ) {
        // The label falls back to an empty string when actions or makeOfferBtn is null, even
        // though sidebar and optedIn were already required upstream.
        WarpButton(
            text = adResult.shippingInfo?.sections?.sidebar?.optedIn?.actions?.makeOfferBtn?.text.orEmpty(),
            onClick = { onMakeOfferButtonClicked(shipItData.isMyOwnAd) },
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space1, horizontal = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = WarpButtonStyle.Primary,
        )
    }
}

/**
 * Renders only the back-to-top button, with a click handler that does nothing.
 */
@Preview
@Composable
private fun StickyButtonPreview() {
    StickyBackToTopButton(onBackToTop = {})
}
