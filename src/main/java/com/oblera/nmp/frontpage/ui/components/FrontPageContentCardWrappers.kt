/*
 * Two composables render a content card from a ContentCardState: one draws it inline in a list,
 * the other as a modal. The card's isModal flag decides which one applies, so a given ShowCard
 * state is drawn by at most one of them. Each sends a viewed-tracking event once per state and
 * turns card interactions into UiEvent values passed to onUiEvent. Those events bundle navigation,
 * tracking and a FrontPageAction. Any state other than ShowCard renders nothing.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.NavigateToDeepLink
import com.oblera.nmp.frontpage.ui.FrontPageTracking.ContentCardBorderlessButtonClicked
import com.oblera.nmp.frontpage.ui.FrontPageTracking.ContentCardClicked
import com.oblera.nmp.frontpage.ui.FrontPageTracking.ContentCardDismissed
import com.oblera.nmp.frontpage.ui.FrontPageTracking.ContentCardPrimaryButtonClicked
import com.oblera.nmp.frontpage.ui.FrontPageTracking.ContentCardViewed
import com.oblera.nmp.frontpage.ui.UiEvent

import no.fenrivex.promotions.contentcard.ContentCardComposable
import no.fenrivex.promotions.contentcard.ContentCardModal
import no.fenrivex.promotions.contentcard.braze.ContentCardState

/**
 * Renders only non-modal cards, and forwards every interaction to onUiEvent rather than handling
 * it here.
 */
@Composable
fun ContentCardInListWrapper(contentCardState: ContentCardState, onUiEvent: (UiEvent) -> Unit) {
    // The smart cast to ShowCard is what makes contentCard readable below. A modal card, or any
    // other state, emits no UI at all.
    if (contentCardState is ContentCardState.ShowCard && !contentCardState.contentCard.isModal) {
        // Keyed on the state, the viewed event fires when this branch enters composition and again
        // whenever a non-equal state arrives. Recomposing with an equal state does not resend it,
        // and leaving the branch cancels the effect.
        LaunchedEffect(contentCardState) {
            onUiEvent(
                UiEvent(
                    tracking = ContentCardViewed(contentCardState.contentCard),
                )
            )
        }
        // A card click navigates to cardLink and tracks it, with no action. Primary and borderless
        // button clicks also send MarkCurrentFrontpageCardAsClicked, and their link is null when
        // that button is absent. Dismissal sends tracking and DismissCurrentFrontpageCardAsClicked
        // but no navigation.
        ContentCardComposable(
            contentCard = contentCardState.contentCard,
            onContentCardClick = { contentCard ->
                onUiEvent(
                    UiEvent(
                        navigation = NavigateToDeepLink(contentCard.cardLink),
                        tracking = ContentCardClicked(contentCard),
                    )
                )
            },
            onPrimaryButtonClick = { contentCard ->
                onUiEvent(
                    UiEvent(
                        navigation = NavigateToDeepLink(contentCard.primaryButton?.link),
                        tracking = ContentCardPrimaryButtonClicked(contentCard),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onBorderlessButtonClick = { contentCard ->
                onUiEvent(
                    UiEvent(
                        navigation = NavigateToDeepLink(contentCard.borderlessButton?.link),
                        tracking = ContentCardBorderlessButtonClicked(contentCard),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onContentCardDismissed = { contentCard ->
                onUiEvent(
                    UiEvent(
                        tracking = ContentCardDismissed(contentCard),
                        action = FrontPageAction.DismissCurrentFrontpageCardAsClicked
                    )
                )
            }
        )
    }
}

/**
 * Modal counterpart of the in-list wrapper, drawn with ContentCardModal only for cards whose
 * isModal is true.
 */
@Composable
fun ContentCardModalWrapper(contentCardState: ContentCardState, onUiEvent: (UiEvent) -> Unit) {
    // This is the exact complement of the in-list check on isModal, so the two wrappers can both
    // be placed on the same screen without showing a card twice.
    if (contentCardState is ContentCardState.ShowCard && contentCardState.contentCard.isModal) {
        // Same keying as in the list version: the event fires once per distinct state.
        LaunchedEffect(contentCardState) {
            onUiEvent(
                UiEvent(
                    tracking = ContentCardViewed(contentCardState.contentCard),
                )
            )
        }
        // These callbacks mirror the list version one for one, so a change to any event mapping
        // has to be made in both wrappers.
        ContentCardModal(
            contentCard = contentCardState.contentCard,
            onContentCardClick = { contentCard ->
                onUiEvent(
                    UiEvent(
                        navigation = NavigateToDeepLink(contentCard.cardLink),
                        tracking = ContentCardClicked(contentCard),
                    )
                )
            },
            onPrimaryButtonClick = { contentCard ->
                onUiEvent(
                    UiEvent(
                        navigation = NavigateToDeepLink(contentCard.primaryButton?.link),
                        tracking = ContentCardPrimaryButtonClicked(contentCard),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onBorderlessButtonClick = { contentCard ->
                onUiEvent(
                    UiEvent(
                        navigation = NavigateToDeepLink(contentCard.borderlessButton?.link),
                        tracking = ContentCardBorderlessButtonClicked(contentCard),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onContentCardDismissed = { contentCard ->
                onUiEvent(
                    UiEvent(
                        tracking = ContentCardDismissed(contentCard),
                        action = FrontPageAction.DismissCurrentFrontpageCardAsClicked
                    )
                )
            }
        )
    }
}
