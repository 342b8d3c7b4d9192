/*
 * Hosts the statistics details screen in a fragment. The navigation arguments supply a target URL,
 * which is passed to the Koin-created view model. The screen is drawn in a ComposeView under the
 * app theme. The companion builds a deep link URI that carries a target URL as a query parameter.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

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
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class StatisticsDetailsFragment : Fragment() {
    private val args by navArgs<StatisticsDetailsFragmentArgs>()

    /**
     * The view model is created lazily on first access inside the composition, so the arguments
     * are read only after the fragment has them. targetUrl reaches the view model as its injection
     * parameter.
     */
    private val viewModel: StatisticsDetailsViewModel by viewModel {
        parametersOf(
            args.targetUrl
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The navigator is looked up each time back is pressed, not during
                    // composition, using the ComposeView's context.
                    val onBack = {
                        getNavigator(context).goBack(context)
                    }

                    StatisticsDetailsScreen(
                        navigateUp = onBack,
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    companion object {
        fun createDeeplink(targetUrl: String): Uri {
            return Uri.Builder()
                .scheme("app")
                .authority("statistics")
                .appendPath("statistics-details")
                .appendQueryParameter("targetUrl", targetUrl)
                .build()
        }
    }
}
