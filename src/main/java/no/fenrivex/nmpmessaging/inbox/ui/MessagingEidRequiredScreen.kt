/*
 * Shows a messaging screen that asks the user to verify, with an optional back button, a broadcast
 * banner and a verify prompt. MessagingEidRequiredScreen resolves MessagingEidRequiredViewModel
 * through Koin from the current ViewModelStoreOwner. It records a screen-view event on entering
 * composition and wraps the verify callback so the view model is told before the caller's handler
 * runs. MessagingEidRequiredView holds only the layout and takes plain callbacks, which lets the
 * preview render it without Koin or a view model.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.nmpmessaging.R
import org.koin.viewmodel.resolveViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
@Composable
fun MessagingEidRequiredScreen(
    showNavigateUp: Boolean = true,
    onNavigateUp: () -> Unit,
    onVerifyClick: () -> Unit,
) {
    // Fails fast with an IllegalStateException when composed outside any ViewModelStoreOwner,
    // because the view model store below cannot be obtained otherwise.
    val viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Owners that do not provide a default factory fall back to empty creation extras.
    val extras = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // Navigation arguments take precedence over the default creation extras
    val navExtras = (viewModelStoreOwner as? NavBackStackEntry)?.defaultViewModelCreationExtras
    // Resolving against the owner's viewModelStore returns the same view model instance across
    // recompositions for that owner. The root Koin scope is used, with no qualifier, key or
    // parameters.
    val screenViewModel = resolveViewModel(
        MessagingEidRequiredViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        navExtras ?: extras,
        null,
        rootScope,
        null,
    )

    // Keyed on Unit, so the view event fires once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        screenViewModel.trackViewEidScreen()
    }

    // Remembered on both inputs, so the lambda is rebuilt only when the view model or the caller's
    // callback changes.
    val onVerifyClickAction = remember(screenViewModel, onVerifyClick) {
        {
            // The view model is notified first, with the "Full Screen" label, and then control
            // passes to the caller's navigation.
            screenViewModel.proceedToEidFlow("Full Screen")
            onVerifyClick()
        }
    }

    MessagingEidRequiredView(
        showNavigateUp = showNavigateUp,
        onNavigateUp = onNavigateUp,
        onVerifyClick = onVerifyClickAction,
    )
}

@Composable
fun MessagingEidRequiredView(
    showNavigateUp: Boolean = true,
    onNavigateUp: () -> Unit,
    onVerifyClick: () -> Unit,
) {
    NMPTheme {
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.tab_messaging),
                    navigationIcon = {
                        if (showNavigateUp) {
                            // When showNavigateUp is false the navigation slot stays empty, so no
                            // back button is drawn.
                            IconButton(onClick = onNavigateUp) {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = "Back",
                                )
                            }
                        }
                    },
                )
            },
        ) { padding ->
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The broadcast banner sits above the state component and outside its scroll area,
                // so it stays in place while the state scrolls.
                BroadcastView(BroadcastScope.MY_MESSAGES)

                // Fills the space left under the banner and scrolls vertically on its own. Its
                // retry action is the verify click.
                WarpState(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    type = WarpStateType.Verify,
                    image = painterResource(R.drawable.messaging_eid_required),
                    imageSize = WarpTheme.dimensions.illustration,
                    onRetry = onVerifyClick,
                )
            }
        }
    }
}

@Preview
@Composable
private fun MessagingEidRequiredPreview() {
    // The preview hides the back button and passes no-op callbacks.
    MessagingEidRequiredView(
        showNavigateUp = false,
        onNavigateUp = {},
        onVerifyClick = {},
    )
}
