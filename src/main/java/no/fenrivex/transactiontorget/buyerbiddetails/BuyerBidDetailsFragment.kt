/*
 * Hosts a buyer's bid status screen as Compose content inside a fragment. The three navigation
 * arguments go to a Koin-provided BuyerStatusViewModel. An effect then either commits a payment or
 * loads status, depending on the view model's paymentProcess flag. A payment failure sets a local
 * flag that the screen reads. A success replaces the top screen with a make-offer screen for the
 * ad id the callback receives. The companion builds a deep link URI carrying the same three
 * arguments.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

class BuyerBidDetailsFragment : Fragment() {
    private val args: BuyerBidDetailsFragmentArgs by navArgs()
    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    val context = LocalContext.current
                    // remember keeps this flag across recompositions, but not across recreation of
                    // the activity, since it is not rememberSaveable.
                    var isPaymentError by remember { mutableStateOf(false) }

                    // The transaction id, payment flag and ad id are handed to Koin as parameters
                    // in this order.
                    val viewModel: BuyerStatusViewModel = koinViewModel(
                        parameters = {
                            parametersOf(args.transactionId, args.paymentProcess, args.adId)
                        }
                    )

                    // The effect restarts, cancelling any running block, whenever either key
                    // changes. So if paymentProcess later turns false, load() runs.
                    LaunchedEffect(args.transactionId, viewModel.paymentProcess) {
                        if (viewModel.paymentProcess) {
                            viewModel.commitTransactionPayment(
                                {
                                    isPaymentError = true
                                },
                                { adId ->
                                    context.navigator.replaceTop(
                                        context,
                                        TransactionTorgetScreens.MakeOffer(adId)
                                    )
                                }
                            )
                        } else {
                            viewModel.load()
                        }
                    }

                    val openExternalLink = { link: String ->
                        openExternalLink(link)
                    }

                    // The Int message goes straight to FinnSnackbar, and the snackbar is anchored
                    // to this ComposeView.
                    val handleError = { message: Int ->
                        FinnSnackbar.makeErrorSnackbar(
                            this@apply,
                            message,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    BuyerStatusScreen(
                        viewModel,
                        isPaymentError,
                        openExternalLink,
                        handleError,
                    )
                }
            }
        }
    }

    private fun openExternalLink(url: String) {
        // requireContext throws if the fragment is detached when a link callback fires.
        val context = requireContext()
        auth.openExternalLink(context, url)
    }

    companion object {
        fun createDeeplink(transactionId: String, paymentProcess: Boolean, adId: Long): Uri {
            return Uri.Builder().apply {
                encodedPath("app://tjt/buyer_bid_details")
                appendQueryParameter("transactionId", transactionId)
                appendQueryParameter("paymentProcess", paymentProcess.toString())
                appendQueryParameter("adId", adId.toString())
            }.build()
        }
    }
}
