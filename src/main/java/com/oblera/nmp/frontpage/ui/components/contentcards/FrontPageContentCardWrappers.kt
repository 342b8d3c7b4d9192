/*
 * Shows the current content card either inline in the front-page list or as a modal, chosen by the
 * card's isModal flag. Because the two conditions exclude each other, at most one wrapper renders
 * a given ShowCard state. Any other state renders nothing. Each wrapper reports a view once per
 * state and turns every card interaction into a single UiEvent for onUiEvent. That event combines
 * navigation, tracking and, for buttons and dismissal, a front-page action.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.ui.ContentCardModal

@Composable
internal fun ContentCardInListWrapper(
    contentCardState: ContentCardState,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Non-ShowCard states and modal cards render nothing here. Modal cards are left to
    // ContentCardModalWrapper.
    if (contentCardState is ContentCardState.ShowCard && !contentCardState.contentCard.isModal) {
        // The effect is keyed on the state, so the view is reported when the card first appears.
        // It is reported again only when a state not equal to the previous one arrives, not on
        // every recomposition.
        LaunchedEffect(contentCardState) {
            onUiEvent(UiEvent(tracking = FrontPageTracking.ContentCardViewed(contentCardState.contentCard)))
        }

        // A card-body click navigates to cardLink and only tracks. A primary or borderless button
        // click navigates to that button's link, which is null when the button is absent, and also
        // sends MarkCurrentFrontpageCardAsClicked. Dismissal sends no navigation.
        ContentCardComposable(
            contentCard = contentCardState.contentCard,
            onCardClicked = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.ContentCardClicked(it.cardLink),
                        tracking = FrontPageTracking.ContentCardClicked(it),
                    ),
                )
            },
            onPrimaryClicked = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.ContentCardClicked(it.primaryButton?.link),
                        tracking = FrontPageTracking.ContentCardPrimaryButtonClicked(it),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked,
                    ),
                )
            },
            onBorderlessClicked = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.ContentCardClicked(it.borderlessButton?.link),
                        tracking = FrontPageTracking.ContentCardBorderlessButtonClicked(it),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked,
                    ),
                )
            },
            onDismiss = {
                onUiEvent(
                    UiEvent(
                        tracking = FrontPageTracking.ContentCardDismissed(it),
                        action = FrontPageAction.DismissCurrentFrontpageCardAsClicked,
                    ),
                )
            },
        )
    }
}

/**
 * Uses the same event mapping as the in-list wrapper but hands the card to ContentCardModal. Both
 * wrappers can sit on one screen because only one of them matches a given card.
 */
@Composable
internal fun ContentCardModalWrapper(
    contentCardState: ContentCardState,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Mirrors the in-list check with isModal inverted.
    if (contentCardState is ContentCardState.ShowCard && contentCardState.contentCard.isModal) {
        // As in the list wrapper, the view event fires once per distinct state. A modal that stays
        // shown across recompositions is therefore counted once.
        LaunchedEffect(contentCardState) {
            onUiEvent(UiEvent(tracking = FrontPageTracking.ContentCardViewed(contentCardState.contentCard)))
        }

        // Dismissing the modal sends DismissCurrentFrontpageCardAsClicked with tracking but no
        // navigation. Each button click passes its own link, possibly null, together with
        // MarkCurrentFrontpageCardAsClicked.
        ContentCardModal(
            contentCard = contentCardState.contentCard,
            onCardClicked = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.ContentCardClicked(it.cardLink),
                        tracking = FrontPageTracking.ContentCardClicked(it),
                    ),
                )
            },
            onPrimaryClicked = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.ContentCardClicked(it.primaryButton?.link),
                        tracking = FrontPageTracking.ContentCardPrimaryButtonClicked(it),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked,
                    ),
                )
            },
            onBorderlessClicked = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.ContentCardClicked(it.borderlessButton?.link),
                        tracking = FrontPageTracking.ContentCardBorderlessButtonClicked(it),
                        action = FrontPageAction.MarkCurrentFrontpageCardAsClicked,
                    ),
                )
            },
            onDismiss = {
                onUiEvent(
                    UiEvent(
                        tracking = FrontPageTracking.ContentCardDismissed(it),
                        action = FrontPageAction.DismissCurrentFrontpageCardAsClicked,
                    ),
                )
            },
        )
    }
}
