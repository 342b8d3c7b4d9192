/*
 * Hosts the transactions overview in a ComposeView. The Koin-provided ShipItTransactionsViewModel
 * exposes a State flow that is collected with lifecycle awareness, and the title of its success
 * data fills the top bar. OverviewScreen reports taps as UiEvent to onUiEvent. onUiEvent looks
 * only at the event's navigation part and maps it to a screen on the app navigator or to a URI
 * opened by Compose's uri handler.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.transactionoverview.domain.model.NavigationTarget
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.PageNavigation
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.UiEvent
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens.OverviewScreen
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens.ShipItTransactionScreenContainer
import no.fenrivex.ui.components.compose.result.State
import org.koin.androidx.compose.koinViewModel

/**
 * The destination shipItTransactions of the ship_it_transactions_graph nav graph, opened by its deeplink
 * app://tjt/transactions: the user's transactions overview ("my transactions").
 */
class ShipItTransactionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also { view ->
            view.setContent {
                NMPTheme {
                    // The view model is kept across recompositions, so the fetch started in its
                    // init does not rerun on each recomposition.
                    val model = koinViewModel<ShipItTransactionsViewModel>()
                    val state by model.overviewUi.collectAsStateWithLifecycle()
                    val uriHandler = LocalUriHandler.current
                    // The title stays empty while loading or on error, because only State.Success
                    // carries data.
                    ShipItTransactionScreenContainer(
                        title = (state as? State.Success)?.data?.title.orEmpty(),
                        onBackClick = { getNavigator(view.context).goBack(view.context) },
                        onCloseClick = { getNavigator(view.context).goBack(view.context) },
                        topBarIsVisible = true,
                        bottomBarIsVisible = true,
                    ) {
                        // The uri handler is read here, in composition, and passed in as a lambda,
                        // because onUiEvent is a plain function and cannot read composition
                        // locals.
                        OverviewScreen(onUiEvent = { event -> onUiEvent(view, event) { uriHandler.openUri(it) } }, model = model)
                    }
                }
            }
        }

    /** A card opens the seller's bids on the ad or the buyer's bid details; the KYC prompt starts KYC. */
    private fun onUiEvent(view: View, event: UiEvent, openUri: (String) -> Unit) {
        val navigator = getNavigator(view.context)
        when (val navigation = event.navigation) {
            is PageNavigation.TransactionCardClicked -> {
                val card = navigation.transaction
                // This when is exhaustive, so a new NavigationTarget value will not compile until
                // it is given a screen.
                val screen = when (card.navigationTarget) {
                    NavigationTarget.AD_DETAILS -> TransactionTorgetScreens.SellerAdDetails(card.adId)
                    // A card with a null transactionId opens the bid screen with an empty string
                    // as the id.
                    NavigationTarget.BID_DETAILS -> TransactionTorgetScreens.BuyerBidDetails(card.transactionId.orEmpty(), adId = card.adId)
                }
                navigator.set(view.context, screen)
            }
            // The first KYC step is given this overview's own deeplink, built by createDeeplink,
            // as a string.
            PageNavigation.StartKYC -> navigator.set(view.context, KycScreens.KycStepOne(createDeeplink().toString()))
            is PageNavigation.OpenLink -> openUri(navigation.url)
            // Events that carry no navigation, such as page actions alone, are ignored here.
            null -> Unit
        }
    }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://tjt/transactions")
    }
}
