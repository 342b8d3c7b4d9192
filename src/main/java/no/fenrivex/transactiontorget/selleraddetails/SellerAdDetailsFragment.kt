/*
 * Shows the seller status screen in Compose for one ad, with the ad id and the accept-transaction
 * flag taken from navigation arguments. Both values go to the view model as Koin parameters. The
 * screen's callbacks open external links through Auth, show error snackbars, and, for UI events,
 * open a path for the ad and then report a tracking event through the view model. The companion
 * builds a deep link that carries the same two arguments.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.selleraddetails.compose.SellerStatusScreen
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

class SellerAdDetailsFragment : Fragment() {
    private val args: SellerAdDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // LocalUriHandler is a composition local, so it is read here during
                    // composition and used later inside the onUiEvent callback.
                    val uriHandler = LocalUriHandler.current
                    val viewModel: SellerStatusViewModel =
                        koinViewModel {
                            // The order is adId first, then the flag, and the view model's Koin
                            // definition must read them in that order. Like any ViewModel factory
                            // input, these values only count when the view model is first created
                            // for this owner.
                            parametersOf(
                                args.adId,
                                args.isAcceptTransactionFlow
                            )
                        }

                    // The error callback gets a string resource id and resolves it with getString,
                    // using this ComposeView as the snackbar's anchor. A UI event first opens its
                    // navigation path, then tracks it.
                    SellerStatusScreen(
                        sellerStatusViewModel = viewModel,
                        onExternalLink = ::openExternalLink,
                        onErrorSnackBar = { message ->
                            FinnSnackbar.makeErrorSnackbar(this, getString(message), Snackbar.LENGTH_SHORT)
                                .show()
                        },
                        onUiEvent = { uiEvent ->
                            uriHandler.openUri(
                                uri = uiEvent.navigation.toPath(
                                    Flavor.map("tori"),
                                    args.adId
                                )
                            )
                            viewModel.trackEvent(
                                uiEvent.navigation.toTrackingEvent(
                                    adId = args.adId
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Gets Auth the same way as the onboarding dialog: from the context's Koin scope, else from
     * the root scope. requireContext throws if the fragment is detached.
     */
    fun openExternalLink(link: String) {
        val context = requireContext()
        val auth =
            context.getKoinScope()?.get<Auth>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
        auth.openExternalLink(context, link)
    }

    companion object {

        fun createDeeplink(adId: Long, isAcceptTransactionFlow: Boolean): Uri {
            return Uri.Builder().apply {
                encodedPath("app://tjt/seller_ad_details")
                appendQueryParameter("adId", adId.toString())
                appendQueryParameter("isAcceptTransactionFlow", isAcceptTransactionFlow.toString())
            }.build()
        }
    }
}
