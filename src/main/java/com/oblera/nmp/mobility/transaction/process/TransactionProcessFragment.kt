/*
 * Hosts a transaction flow in a fragment through a Compose tree that switches on the view model's
 * state: a spinner while loading, a retry state on error, and a nested navigation host once a
 * process is available. The graph registers the native KYC screens only when the process enables
 * them, and always registers a web view destination. The navigator resolves the start destination
 * from the process's initial destination; if it cannot, a web view route is built from that
 * destination's string form. One ProcessWebView is held on the fragment and reused across web view
 * compositions, and its lifecycle observer follows the fragment lifecycle while it is held.
 */
package com.oblera.nmp.mobility.transaction.process

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionDestination
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigator
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigatorImpl
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.KycAccountScreen
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.KycAccountViewModel
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.KycSummaryScreen
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.KycSummaryViewModel
import com.oblera.nmp.mobility.transaction.process.webview.ProcessWebView
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TransactionProcessFragment : Fragment() {

    internal val viewModel by viewModel<TransactionProcessViewModel>()

    /**
     * The setter detaches the old view's observer before attaching the new one, so only the held
     * view tracks the fragment lifecycle; assigning null only detaches.
     */
    private var webView: ProcessWebView? = null
        set(value) {
            field?.let { lifecycle.removeObserver(it.lifecycleObserver) }
            value?.let { lifecycle.addObserver(it.lifecycleObserver) }
            field = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = object : AbstractComposeView(inflater.context) {
        @Composable
        override fun Content() {
            NMPTheme {
                TransactionProcessScreen(viewModel.transactionProcessState.value)
            }
        }
    }

    @Composable
    internal fun TransactionProcessScreen(state: TransactionProcessState) {
        // Any state other than these three renders nothing.
        when (state) {
            is TransactionProcessState.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = WarpTheme.colors.icon.primary)
            }
            is TransactionProcessState.Error -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = viewModel::refresh,
            )
            is TransactionProcessState.Process -> TransactionProcessRootNav(state)
            else -> Unit
        }
    }

    @Composable
    fun TransactionProcessRootNav(process: TransactionProcessState.Process) {
        val navController = rememberNavController()
        // Keyed on the paths and native destinations, so a process with different values gets a
        // new navigator, which in turn recomputes the start destination below.
        val navigator = remember(navController, process.transactionPaths, process.nativeDestinations) {
            TransactionNavigatorImpl(navController, process.transactionPaths, process.nativeDestinations)
        }
        val context = LocalContext.current
        // When destinationFrom returns null, the flow starts on a web view whose initialUrl is
        // initialDestination.toString().
        val startDestination = remember(navigator) {
            navigator.destinationFrom(process.initialDestination)
                ?: TransactionDestination.WebView(process.initialDestination.toString())
        }
        NavHost(
            navController = navController,
            startDestination = startDestination,
        ) {
            // A feature missing from the map counts as disabled, because only an explicit true
            // registers the screen.
            if (process.nativeDestinations[TransactionNativeFeature.KycAccount] == true) {
                composable<TransactionDestination.KycAccount> { backStackEntry ->
                    val route = backStackEntry.toRoute<TransactionDestination.KycAccount>()
                    // The decoded route is passed to Koin as a parameter, so the view model is
                    // built with this entry's arguments.
                    val viewModel = koinViewModel<KycAccountViewModel> {
                        parametersOf(route)
                    }
                    KycAccountScreen(navigator, viewModel)
                }
            }
            if (process.nativeDestinations[TransactionNativeFeature.KycSummary] == true) {
                composable<TransactionDestination.KycSummary> { backStackEntry ->
                    val route = backStackEntry.toRoute<TransactionDestination.KycSummary>()
                    val viewModel = koinViewModel<KycSummaryViewModel> {
                        parametersOf(route)
                    }
                    KycSummaryScreen(navigator, viewModel)
                }
            }
            // Registered unconditionally, which keeps the web view fallback start destination
            // valid whichever native features are off.
            composable<TransactionDestination.WebView> { backStackEntry ->
                val route = backStackEntry.toRoute<TransactionDestination.WebView>()
                WebViewScreen(route, navigator, context)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Assigning null goes through the setter, so the web view's observer is removed from the
        // fragment lifecycle.
        webView = null
    }

    // Used to know whether we need a new instance of webview or can reuse the existing one
    private fun getOrCreateWebView(context: Context): ProcessWebView {
        // A new view is stored through the setter, which registers its lifecycle observer; later
        // calls return the same instance until the field is cleared.
        return webView ?: ProcessWebView(AuthenticatedWebView(context)).also { webView = it }
    }

    @Composable
    private fun WebViewScreen(
        route: TransactionDestination.WebView,
        navigator: TransactionNavigator,
        context: Context,
    ) {
        // The reference is kept for this composition and is only fetched again when the context
        // changes, even if the fragment field is cleared meanwhile.
        val webView = remember(context) {
            getOrCreateWebView(context)
        }
        // On failure the fragment drops its stored view, so the next getOrCreateWebView call
        // builds a fresh one, and the view model is told about the failure.
        val callback = remember(context, navigator) {
            createWebViewCallback(
                context = context,
                finnNavigator = context.getNavigator(),
                transactionNavigator = navigator,
                webViewController = webView.controller,
            ) {
                this@TransactionProcessFragment.webView = null
                viewModel.onWebviewFailure()
            }
        }
        val url = remember(route.initialUrl) {
            route.initialUrl
        }
        // The web view is drawn with the route's URL and the callback that connects it to both
        // navigators.
        webView.Content(Modifier.fillMaxWidth(), url, callback)
    }
}
