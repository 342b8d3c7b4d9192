/*
 * Shows an ongoing mobility transaction as a feed card and reports to the caller through UiEvents.
 * A view tracking event is sent on display, and a click sends navigation plus click tracking, with
 * the target screen chosen by feature flags.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionFeed
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens

@Composable
internal fun TransactionStatusMobilityContent(
    transaction: TransactionJourney.OnGoingTransaction,
    onUiEvent: (UiEvent) -> Unit
) {
    // With a null redirectUrl, neither the view event nor the feed is produced.
    val redirectUrl = transaction.redirectUrl ?: return
    // Keyed on redirectUrl, so the view event fires on entering composition and again only if the
    // URL changes, not on every recomposition.
    LaunchedEffect(redirectUrl) {
        onUiEvent(UiEvent(tracking = FrontPageTracking.MobilityTransactionFeedViewed(
            adId = transaction.adId.toString(),
            adType = transaction.transactionType ?: "")))
    }
    TransactionFeed(
        title = transaction.flowTitle,
        heading = transaction.title,
        text = transaction.text,
        imageUrl = transaction.imageUrl,
        onClick = {
            val deeplink =
                if (Feature.TJM_PROCESS_KYC_NATIVE_ENABLED.isSupported) {
                    // The native flag is checked first; if neither branch applies, screen is null
                    // and only redirectUrl travels with the navigation.
                    GlobalScreens.MobilityTransactionProcessInterop(redirectUrl)
                } else if (Feature.TJM_PROCESS_WEBVIEW_DISABLED.notSupported()) {
                    GlobalScreens.MobilityTransactionProcess(redirectUrl)
                } else {
                    null
                }
            onUiEvent(
                UiEvent(
                navigation = FrontPageNavigation.MobilityTransactionFeedClicked(
                    screen = deeplink,
                    redirectUrl = redirectUrl),
                tracking = FrontPageTracking.MobilityTransactionFeedClicked(
                    adId = transaction.adId.toString(),
                    adType = transaction.transactionType ?: ""))
            )
        }
    )
}
