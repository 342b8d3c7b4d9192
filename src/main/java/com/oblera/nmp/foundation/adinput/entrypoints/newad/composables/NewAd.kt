/*
 * Shows the new-ad entry screen by mapping each value of the view model's state to one UI: a login
 * prompt, a loading indicator, a server client message, the market group selector, or a load error
 * with retry. Loading starts on every ON_RESUME lifecycle event. A broadcast view sits above
 * whichever state is shown. On success, the verification flag is passed into a separate
 * Koin-provided selector view model before the selector is drawn.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util.rememberLifecycleEvent
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.NewAdViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.State
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.loginui.SessionHelper
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun NewAd(viewModel: NewAdViewModel, navigation: NewAdNavigation, listState: LazyListState) {
    val context = LocalContext.current
    val lifecycleEvent = rememberLifecycleEvent()

    // Resolved from Koin here rather than passed in like viewModel; the Success branch feeds it
    // the verification flag.
    val selectorViewModel: SelectorViewModel = koinViewModel()

    // Keyed on the lifecycle event, so the effect restarts on each change; only ON_RESUME triggers
    // a load, which means coming back to the screen reloads the data.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) viewModel.load()
    }

    Column(
        modifier = Modifier.background(
            color = FinnTheme.warpColors.background.default
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BroadcastView(broadcastScope = BroadcastScope.AD_INPUT)
        // Each new state emission recomposes this column and swaps which branch is shown.
        when (val state = viewModel.state.collectAsState().value) {
            is State.LoggedOut -> {
                // The primary and secondary actions both open the same login dialog.
                WarpState(
                    modifier = Modifier
                        .padding(WarpDimensions.space4)
                        .fillMaxSize(),
                    type = WarpStateType.Login,
                    onRetry = { SessionHelper.showLoginDialog(context) },
                    onSecondaryClick = { SessionHelper.showLoginDialog(context) }
                )
            }

            is State.Loading -> {
                WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
            }

            is State.Message -> {
                // The factory lambda runs only when the view is first created, so the message is
                // handled once for that view instance. A later Message state reuses the view
                // without calling handleMessage again, because no update block is given.
                AndroidView(
                    factory = { context ->
                        FrameLayout(context).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            ClientMessageScreenLayout.handleMessage(
                                this,
                                state.clientMessage
                            )
                        }
                    }
                )
            }

            is State.Success -> {
                // "== true" maps a null isVerified to false. This runs on every recomposition of
                // this branch, not just once.
                selectorViewModel.setVerified(state.data.isVerified == true)
                MarketGroupSelector(
                    modifier = Modifier.fillMaxSize(),
                    viewModel = selectorViewModel,
                    drafts = state.data.drafts,
                    marketGroups = state.data.marketGroups,
                    navigation = navigation,
                    listState = listState
                )
            }

            is State.Error -> {
                // The description is built from the captured throwable, and retry calls the same
                // load used on resume.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    description = context.getErrorDescriptionWithCode(state.throwable),
                    onRetry = viewModel::load
                )
            }
        }
    }
}
