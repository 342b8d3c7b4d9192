/*
 * An abstract fragment shows a web page in Compose under a top bar with back and reload buttons,
 * and turns the view model's events into app navigation, a Custom Tab or a login flow. Subclasses
 * supply the start URL and resolver, which are handed to the Koin view model as parameters. The
 * view model exposes a process state, drawn as the web view or a retry error screen, and a list of
 * events that the UI takes one at a time. Each event is handled and then reported back, so that
 * the next one can surface.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.ui.components.compose.GenericErrorLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Subclasses must have initialUrl and uriResolver ready by the time the view model is first read,
 * because the delegate reads both when it creates the view model.
 */
abstract class WebViewFragment : Fragment() {
    abstract val initialUrl: String
    abstract val uriResolver: UriResolver
    /**
     * Passed to WebViewContent as requiresLogin.
     */
    open val requireLogin: Boolean = true
    /**
     * When true, a HideBottomBarController is attached for the lifetime of each created view.
     */
    open val hideNavBar: Boolean = true

    /**
     * The lazy delegate runs on first access, which happens during the first composition. Later
     * accesses reuse the same instance, so the parameters are read only once.
     */
    private val viewModel: WebViewViewModel by viewModel {
        parametersOf(initialUrl, uriResolver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hideNavBar) {
            // The observer is added to the view lifecycle rather than the fragment lifecycle, so
            // each recreated view registers its own observer.
            viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The composition belongs to this view, so its state reads and effects live only as long
        // as the view.
        return object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                // Only the head of the event list is handled, and an empty list gives null.
                // Reading value here makes the content recompose when the list changes.
                val processEventUI = viewModel.processEventsState.value.firstOrNull()

                NMPTheme {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The system back press and the toolbar icon both call onBackClick, so the
                        // view model decides what back means in both cases.
                        BackHandler {
                            viewModel.onBackClick()
                        }

                        WarpTopAppBar(
                            title = "",
                            navigationIcon = {
                                IconButton(onClick = { viewModel.onBackClick() }) {
                                    Icon(
                                        painter = painterResource(id = com.oblera.nmp.mobility.tjm.shared.R.drawable.ic_back),
                                        contentDescription = stringResource(
                                            id = com.oblera.nmp.mobility.tjm.shared.R.string.content_desc_nav_back_button,
                                        ),
                                    )
                                }
                            },
                            actions = {
                                IconButton(onClick = { viewModel.onRefresh() }) {
                                    Icon(
                                        painter = painterResource(id = com.oblera.nmp.mobility.tjm.shared.R.drawable.ic_reload),
                                        contentDescription = stringResource(id = com.oblera.nmp.mobility.tjm.shared.R.string.content_desc_nav_refresh_button),
                                    )
                                }
                            },
                        )

                        // The `by` delegate recomposes Content whenever processState changes.
                        val processState by viewModel.processState
                        Content(
                            modifier = Modifier
                                .imePadding()
                                .navigationBarsPadding(),
                            ui = processState,
                            controller = viewModel.webViewController,
                        )
                    }
                }

                // Keyed on the event, which is consumed once handled, so each event runs once and an
                // equal event that follows runs again; null does nothing.
                LaunchedEffect(processEventUI) {
                    when (processEventUI) {
                        is WebViewEventUI.NavigateBack -> onNavigateBack()
                        is WebViewEventUI.NavigateDirection -> navigateDirection((processEventUI).direction)
                        is WebViewEventUI.NavigateUnknown -> navigateUnknown(processEventUI)
                        is WebViewEventUI.RequiresLogin -> performLogin()
                        null -> Unit
                    }
                    // This runs as soon as the handler returns. performLogin and startCustomTabs
                    // only launch other screens, so the event is marked handled before they
                    // finish. Login completion is reported separately through onLoginComplete.
                    if (processEventUI != null) viewModel.onEventHandled()
                }
            }
        }
    }

    @Composable
    private fun Content(
        modifier: Modifier,
        ui: WebViewModelUI,
        controller: WebViewController,
    ) {
        // The WebView branch takes its URL from the state, not from the fragment's initialUrl. The
        // error layout's retry button calls onRefresh, the same as the toolbar reload.
        when (ui) {
            is WebViewModelUI.WebView -> WebViewContent(
                modifier = modifier.fillMaxSize(),
                initUrl = ui.initialUrl,
                requiresLogin = requireLogin,
                webViewController = controller,
                uriResolver = uriResolver,
                onEvent = viewModel::onHandleNavigation,
                onDownloadRequest = { WebViewDownloadHelper.downloadResource(requireContext(), it) },
                onError = viewModel::onWebViewError,
            )
            is WebViewModelUI.Error -> GenericErrorLayout(
                title = stringResource(id = R.string.mobility_shared_generic_error_title),
                message = stringResource(id = R.string.mobility_shared_generic_error_message),
                buttonText = stringResource(id = R.string.mobility_shared_generic_error_retry_button_text),
                onClick = { viewModel.onRefresh() },
            )
        }
    }

    /**
     * The cast expects the context's navigator to be a JetpackNavigator. Any other type throws
     * ClassCastException here.
     */
    private fun navigateDirection(directions: NavDirections) {
        val context = requireContext()
        (context.getNavigator() as JetpackNavigator).takeNavController(context)
            .navigate(directions)
    }

    private fun navigateUnknown(processEventUI: WebViewEventUI.NavigateUnknown) {
        val context = requireContext()
        // withUri reports whether the deeplink was handled inside the app.
        val isNavigated =
            context.getNavigator().withUri(context, processEventUI.deeplink, false)
        // Only when in-app routing fails does the authenticated URI open in a Custom Tab.
        if (!isNavigated) startCustomTabs(uri = processEventUI.authenticatedUri)
    }

    private fun onNavigateBack() {
        val context = requireContext()
        // Leaves this screen through the app navigator, unlike onBackClick, which goes through the
        // view model first.
        context.getNavigator().goBack(context)
    }

    private fun startCustomTabs(uri: Uri) {
        // The tab shows the page title and has sharing turned off.
        val intent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .build()

        intent.launchUrl(requireContext(), uri)
    }

    private fun performLogin() {
        // The callback tells the view model that login has finished, so it can carry on after the
        // RequiresLogin event that was already consumed.
        AccountHelper.launchAuth(requireContext()) {
            viewModel.onLoginComplete()
        }
    }
}
