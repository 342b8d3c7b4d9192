/*
 * Builds the notification settings screen as a scaffold with a back-arrow top bar, whose body
 * embeds a classic NotificationSettingsView inflated from XML and overlays a snackbar host at the
 * bottom. A favorite snackbar handler is created over the view model's snackbarHostState and
 * shared through a composition local. The embedded view's snackbar requests go to that handler, so
 * they appear in the FinnSnackbarHost that reads the same state.
 */
package no.fenrivex.mypage.settings

import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.mypage.R

@Composable
fun NotificationSettingsScreen(viewModel: NotificationSettingsViewModel, inflater: LayoutInflater) {
    val context = LocalContext.current
    // Remembered across recompositions; because it wraps viewModel.snackbarHostState, anything
    // shown through it lands in the host drawn at the bottom of this screen.
    val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(finnSnackbarHostState = viewModel.snackbarHostState)

    // Composables below this point can reach the handler through LocalFavoriteSnackbarHandler.
    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(id = R.string.notifications),
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                getNavigator(context).goBack(context)
                            }
                        ) {
                            // Pressing this icon asks the navigator obtained from the
                            // composition's context to go back.
                            WarpIcon(icon = WarpIconResources.arrowLeft)
                        }
                    }
                )
            }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .background(WarpTheme.colors.background.default)
                    .fillMaxWidth()
                    .padding(paddingValues = paddingValues)
            ) {
                // The factory runs once, when the view is first created, and no update block is
                // given, so the view model and snackbar callback are wired a single time.
                // Inflation passes no parent, so the layout parameters are set by hand to fill the
                // Box. The cast fails with ClassCastException if the layout's root is not a
                // NotificationSettingsView.
                AndroidView(
                    factory = { _ ->
                        val view: NotificationSettingsView = inflater.inflate(
                            R.layout.notification_settings_screen,
                            null
                        ) as NotificationSettingsView
                        view.setViewModel(viewModel)
                        view.setOnSnackBar { snackbar ->
                            favoriteSnackbarHandler.show(snackbar)
                        }
                        view.layoutParams = CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            CoordinatorLayout.LayoutParams.MATCH_PARENT
                        )
                        view
                    }
                )
                // Declared after the AndroidView in the same Box, so it is drawn on top of the
                // embedded view, pinned to the bottom centre.
                FinnSnackbarHost(
                    hostState = viewModel.snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }
}
