/*
 * Shows an ongoing recommerce transaction as a feed item and reports its events upward through
 * onUiEvent. On composition it sends a view-tracking event, and on click it sends a single event
 * that carries both navigation to the seller's ad details and click tracking.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.recommerce

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionFeed
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey

@Composable
internal fun TransactionStatusRecommerceContent(
    transaction: TransactionJourney.OnGoingTransaction,
    onUiEvent: (ui: UiEvent) -> Unit
) {
    // Keyed on transaction, so the view event fires once on entering composition and again only
    // when a different transaction arrives, not on each recomposition.
    LaunchedEffect(transaction) {
        onUiEvent(
            UiEvent(
                tracking = FrontPageTracking.RecommerceTransactionFeedViewed(
                    transaction.adId.toString()
                )
            )
        )
    }
    TransactionFeed(
        transaction.flowTitle,
        transaction.title,
        transaction.text,
        transaction.imageUrl,
        {
            // Navigation opens the MYPAGE tab with the stack MyPage, then MyTransactions(0), then
            // SellerAdDetails for this ad, and the tracking reuses the shown text as actionName.
            onUiEvent(
                UiEvent(
                    FrontPageNavigation.RecommerceTransactionFeedClicked(
                        TabKey.MYPAGE,
                        listOf(
                            GlobalScreens.MyPage,
                            GlobalScreens.MyTransactions(0),
                            GlobalScreens.SellerAdDetails(
                                adId = transaction.adId
                            )
                        )
                    ),
                    tracking = FrontPageTracking.RecommerceTransactionFeedClicked(
                        adId = transaction.adId.toString(),
                        actionName = transaction.text
                    )
                )
            )
        }
    )
}
