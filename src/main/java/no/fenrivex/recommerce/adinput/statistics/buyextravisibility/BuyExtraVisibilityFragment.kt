/*
 * Hosts a Compose screen for buying extra visibility inside a Fragment. Koin builds the view model
 * with the `targetUrl` navigation argument. The screen is wrapped in `NMPTheme` and receives
 * back-navigation, the view model and the view model's tracker. A companion helper builds the
 * deeplink that carries `targetUrl` to this screen.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BuyExtraVisibilityFragment : Fragment() {
    private val args by navArgs<BuyExtraVisibilityFragmentArgs>()
    /**
     * The lambda runs when the view model is first created, so `args` is read from the fragment
     * arguments at that point and handed to Koin as the only parameter.
     */
    private val viewModel: BuyExtraVisibilityViewModel by viewModel {
        parametersOf(
            args.targetUrl,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    val pulseTrackerHelper: PulseTrackerHelper =
                        viewModel.pulseTrackerHelper
                    // Back navigation goes through the app navigator using the `ComposeView`'s
                    // context, not the fragment's `NavController`.
                    BuyExtraVisibilityScreen(
                        navigateUp = {
                            context.getNavigator().goBack(context)
                        },
                        model = viewModel,
                        trackEvent = pulseTrackerHelper::track,
                    )
                }
            }
        }
    }

    companion object {
        fun createDeeplink(targetUrl: String): Uri {
            return Uri.Builder().apply {
                scheme("app")
                authority("statistics")
                appendPath("buy-extra-visibility")
                appendQueryParameter("targetUrl", targetUrl)
            }.build()
        }
    }
}
