/*
 * Shows a Compose feedback form for one trade inside a Koin-scoped fragment, feeding it the trade
 * id from the navigation arguments, the user token held by the view model, and callbacks for going
 * back and opening links. A lifecycle-bound observer watches the view model's login events. On
 * each true event it first acknowledges the event, then opens the session's login dialog, whose
 * completion asks the view model for a token. A new token reaches the form through the collected
 * state and triggers recomposition.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.loginui.Session
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class FeedbackInputFragment : ScopeFragment() {

    private val session: Session by inject()

    private val args: FeedbackInputFragmentArgs by navArgs()
    private val viewModel: FeedbackInputViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState turns the view model's token stream into Compose state, so every
                // new token recomposes the form with the updated value.
                val userToken by viewModel.userToken.collectAsState()
                FinnTheme {
                    FinnFeedbackInput(
                        tradeId = args.tradeId,
                        userToken = userToken,
                        returnToPreviousScreen = returnToPreviousScreen,
                        openLink = openLink,
                        feedbackInputTracker = viewModel.feedbackInputTracker,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers start in onCreate, so they are registered once per fragment instance.
        // repeatOnLifecycle collects only while the fragment is at least STARTED and restarts
        // collection each time it returns to that state.
        initObservers()
    }

    private fun initObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loginEvent.collect { loginEvent ->
                    if (loginEvent) {
                        viewModel.receivedLoginEvent()
                        session.showLoginDialog(
                            context = requireContext(),
                            then = { viewModel.getUserToken() },
                        )
                    }
                }
            }
        }
    }

    /**
     * Both callbacks are stored as properties, so each composition receives the same lambda
     * instances. Because requireContext runs only when a callback is invoked, a call after the
     * fragment detaches throws.
     */
    private val returnToPreviousScreen: () -> Unit = {
        val context = requireContext()
        context.getNavigator().goBack(context)
    }

    private val openLink: (String) -> Unit = { url ->
        try {
            val uri = Uri.parse(url)
            val context = requireContext()
            val navigator = context.getNavigator()
            navigator.withUri(context, uri)
        } catch (exception: ActivityNotFoundException) {
            NmpLog.e(this, "Failed to open link: $url", exception)
            (view as? ViewGroup)?.let {
                FinnSnackbar.makeErrorSnackbar(it, no.fenrivex.dna.R.string.generic_error, -1)
            }
        }
    }
}
