/*
 * Shows a fallback screen when an item page type cannot be displayed natively, with a button that
 * opens the item's web page instead. onCreateView returns a ComposeView that wraps a classic
 * EmptyStateLayout in AndroidView under the Warp theme. The view factory puts the layout into its
 * error state with showError, passes it the parent container's progress bar, and then sends one
 * tracking event. The fragment needs an ObjectPageArgs in its arguments under "OBJECTPAGE_ARGS"
 * and must sit inside a parent fragment that is an ObjectPageContainer, or the casts below throw.
 */
package com.oblera.nmp.foundation.itempage.unsupported

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import com.oblera.nmp.warp.WarpNmpTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.styles.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fragment for displaying a page when the object page type is not supported.
 */
public class UnsupportedItemPageFragment : Fragment(), KoinComponent {

    private val auth: Auth by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()
    /**
     * Created once per fragment instance and called at composition as the theme wrapper around the
     * content.
     */
    private val warpTheme = WarpNmpTheme()

    /**
     * Re-read from the arguments bundle on every access, so it is valid only after the arguments
     * are set. It throws if the bundle or the entry is missing, or if the entry is of another
     * type.
     */
    private val args: ObjectPageArgs
        get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                warpTheme {
                    AndroidView(
                        factory = { context ->
                            EmptyStateLayout(context).apply {
                                setFillViewport(true)
                                // Throws if the fragment has no parent or if the parent is not an
                                // ObjectPageContainer.
                                val progressBar = (parentFragment as ObjectPageContainer).progressBar
                                showError(
                                    progressBar = progressBar,
                                    errorView = this,
                                    config = EmptyStateConfig(
                                        context.getDrawableCompat(R.drawable.ic_empty_state_search),
                                        context.getString(no.fenrivex.dna.R.string.branded_ad_not_supported_offer_web_fallback),
                                        null,
                                        ButtonConfig(
                                            text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                                            listener = View.OnClickListener {
                                                // The URL is the web server base with adId appended
                                                // directly, with no separator added, and args are
                                                // read when the button is clicked.
                                                auth.openExternalLink(
                                                    context,
                                                    "${AppEnvironment.webServer}${args.adId}",
                                                )
                                            },
                                        ),
                                    ),
                                )
                                // Runs inside the AndroidView factory, so it fires when the view
                                // is created, not on each recomposition. orEmpty supplies the
                                // value when no vertical is found for the ad type.
                                pulseTrackerHelper.track(
                                    CommonTracking.trackShowUnsupportedObjectError(
                                        501,
                                        PulseVerticalHelper.verticalFromAdType(args.adType).orEmpty(),
                                    ),
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}
