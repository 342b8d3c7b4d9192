/*
 * Renders the leave-a-review screen, choosing its content from the token status. It shows a
 * centred spinner while loading, the feedback form once a token is available, and an error view
 * otherwise. The form sits under a toolbar whose back item leaves the screen. It hosts
 * FeedbackInputScreen with a Koin view model created with the trade id as its parameter. On the
 * error view, both close and retry leave the screen instead of fetching the token again.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.icon.IconItem
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputScreen
import no.fenrivex.trustcomponent.ui.feedbackrating.NavigationAction
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputError
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputParameters
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker
import no.fenrivex.trustcomponent.utils.Status
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.core.context.GlobalContext

@Composable
fun FinnFeedbackInput(
    tradeId: String,
    userToken: Status<String>,
    returnToPreviousScreen: () -> Unit,
    openLink: (String) -> Unit,
    feedbackInputTracker: FeedbackInputTracker
) {
    // NMPTheme wraps every branch, so the spinner and the error view are themed as well as the
    // form.
    NMPTheme {
        when (userToken) {
            is Status.Success -> {
                // The smart cast lets this branch hand FeedbackSuccess a Status.Success, so the
                // form is only built once a token exists.
                FeedbackSuccess(
                    tradeId = tradeId,
                    userToken = userToken,
                    returnToPreviousScreen = returnToPreviousScreen,
                    openLink = openLink,
                    feedbackInputTracker = feedbackInputTracker
                )
            }

            is Status.Loading -> {
                // The spinner is centred in a box that fills the whole screen and is drawn in the
                // theme's primary background colour.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = WarpTheme.colors.background.primary)
                }
            }

            else -> {
                // Any status other than Success or Loading ends up here. An Error shows its own
                // throwable, and anything else shows a bare IllegalStateException.
                FeedbackInputError(
                    error = (userToken as? Status.Error)?.error ?: IllegalStateException(),
                    onClose = returnToPreviousScreen,
                    onRetry = returnToPreviousScreen,
                )
            }
        }
    }
}

@Composable
private fun FeedbackSuccess(
    tradeId: String,
    userToken: Status.Success<String>,
    returnToPreviousScreen: () -> Unit,
    openLink: (String) -> Unit,
    feedbackInputTracker: FeedbackInputTracker
) {
    // The toolbar's go-back item and the form's Close action both call returnToPreviousScreen. Any
    // other navigation action from the form is ignored.
    Scaffold(
        topBar = {
            ComposeToolbar(
                title = stringResource(R.string.trust_leave_review_title),
                leadingItem = IconItem.GoBack(onClick = returnToPreviousScreen)
            )
        }
    ) { paddingValues ->
        // Resolved once from Koin's root scope and kept across recompositions
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        val pulseTrackerHelper: PulseTrackerHelper = remember { rootScope.get() }
        // The Scaffold padding keeps the form below the toolbar, and the box anchors it at the top
        // start.
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The form's own view model asks the trust services for the trade's questions with the
            // user's token (the "trust" client's interceptor adds it). Closing the form leaves the
            // screen; the fragment already asks a logged-out user to log in.
            FeedbackInputScreen(
                viewModel = koinViewModel { parametersOf(tradeId) },
                onNavigationAction = { action ->
                    if (action == NavigationAction.Close) returnToPreviousScreen()
                },
            )
        }
    }
}
