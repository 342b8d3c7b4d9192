/*
 * Builds the notification center screen in Compose around an inflated view-based list.
 * NotificationsCenterScreen reads flags from NotificationsCenterViewModel and shows a login prompt
 * when logged out. When logged in, it places the inflated view, a snackbar host and an optional
 * list onboarding sheet inside the favorite snackbar handler and theme. TopBar draws the title bar
 * with an optional back arrow, followed by a broadcast banner. ListOnboarding is a bottom sheet
 * whose close paths and action call closeListOnboarding on the model and report to
 * NotificationTracking, and its action also switches the sort to LIST.
 */
package no.fenrivex.notificationcenter

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.components.ext.shadowLarge
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.notificationcenter.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import theme.FinnTheme

/**
 * The model defaults to the Koin-provided instance, while login status, back-button visibility and
 * the inflater used for the legacy layout come from the caller.
 */
@Composable
fun NotificationsCenterScreen(
    model: NotificationsCenterViewModel = koinViewModel(),
    isLoggedIn: Boolean,
    showBackButton: Boolean,
    inflater: LayoutInflater,
) {
    val context = LocalContext.current
    // remember keeps the holder read on first composition, and only its value is read later, in
    // the floating button slot and before composing the onboarding sheet.
    val showNewNotificationsButton = remember { model.showNewNotificationsButton }
    val showListOnboarding = remember { model.showListOnboarding }
    // The handler is bound to the same snackbarHostState that FinnSnackbarHost shows further down,
    // so favorite snackbars appear in this screen's host.
    val snackbarHandler = rememberFavoriteSnackbarHandler(model.snackbarHostState)

    // Keyed on Unit, this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.checkForSurvey()
    }

    WarpScaffold(
        topBar = {
            TopBar(isLoggedIn, showBackButton)
        },
        floatingActionButton = {
            if (showNewNotificationsButton.value) {
                // The Polite live region makes accessibility services announce the button when it
                // appears, without interrupting current speech.
                WarpButton(
                    text = stringResource(R.string.notification_center_tab_new_notifications),
                    onClick = { model.reloadNotifications(context) },
                    modifier = Modifier.shadowLarge().semantics { liveRegion = LiveRegionMode.Polite },
                    style = WarpButtonStyle.UtilityOverlay
                )
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
    ) { padding ->
        if (!isLoggedIn) {
            // Both the retry and the secondary action open the same login dialog.
            WarpState(modifier = Modifier.padding(WarpDimensions.space4).fillMaxSize(),
                type = WarpStateType.Login, onRetry = { SessionHelper.showLoginDialog(context) },
                onSecondaryClick = { SessionHelper.showLoginDialog(context) })
        } else {
            // Descendants reading LocalFavoriteSnackbarHandler get the handler built above, but
            // only in the logged-in branch.
            CompositionLocalProvider(LocalFavoriteSnackbarHandler provides snackbarHandler) {
                FinnTheme {
                    Box(
                        modifier = Modifier
                            .background(FinnTheme.warpColors.background.default)
                            .fillMaxWidth()
                            .padding(padding),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The factory runs once per AndroidView instance, and there is no update
                        // lambda, so the model is handed to the view only at creation. Inflating
                        // with a null root drops the XML root's layout params, which is why
                        // MATCH_PARENT params are set explicitly before the view is returned.
                        AndroidView(
                            factory = { ctx ->
                                val view = inflater
                                    .inflate(R.layout.screen_center_notifications, null) as NotificationsCenterView
                                view.setViewModel(model)

                                view.apply {
                                    layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
                                }
                            },
                        )
                        // Because it is drawn after the AndroidView inside the same Box, the
                        // snackbar host sits on top of the list, aligned to the bottom.
                        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                            FinnSnackbarHost(model.snackbarHostState)
                        }
                        // The sheet stays in composition only while this flag is true.
                        if (showListOnboarding.value) {
                            ListOnboarding(model)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun TopBar(isLoggedIn: Boolean, showBackButton: Boolean) {
    val context = LocalContext.current
    // The title bar is shown only to logged-in users, while the broadcast view below is composed
    // in both cases.
    if (isLoggedIn) {
        WarpTopAppBar(
            title = stringResource(R.string.notification_center_title),
            modifier = Modifier.shadow(WarpDimensions.shadowSmall),
            navigationIcon = {
                if (showBackButton) {
                    // Going back is delegated to the app navigator resolved from the current
                    // context.
                    IconButton(onClick = { getNavigator(context).goBack(context) }) {
                        WarpIcon(icon = WarpResources.icons.arrowLeft)
                    }
                }
            },
        )
    }
    BroadcastView(BroadcastScope.ALL_PAGES)
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun ListOnboarding(model: NotificationsCenterViewModel) {
    // NotificationTracking is looked up in Koin's root scope. remember ensures the lookup happens
    // once per composition of this sheet rather than on every recomposition.
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    val tracking = remember { rootScope.get<NotificationTracking>() }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // onDismissRequest covers swipe-down, outside taps and back presses. In these cases the sheet
    // is already closing, so only the model and tracking are updated.
    ModalBottomSheet(
        onDismissRequest = {
            model.closeListOnboarding()
            tracking.trackCloseModal()
        },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                .background(WarpTheme.colors.background.default),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Box(
                modifier = Modifier
            ) {
                Image(
                    painter = painterResource(R.drawable.illustration_show_as_list),
                    contentDescription = stringResource(R.string.notification_center_bottom_sheet_content_description),
                    modifier = Modifier.fillMaxWidth()
                )
                // The close button is rendered inside NMPTheme with false passed.
                NMPTheme(false) {
                    // The hide animation runs first, and invokeOnCompletion then clears the
                    // onboarding and tracks the close. Because invokeOnCompletion also fires when
                    // the coroutine is cancelled, the model and tracking are updated even if the
                    // animation is interrupted.
                    IconButton(
                        onClick = {
                            scope.launch { sheetState.hide() }.invokeOnCompletion {
                                model.closeListOnboarding()
                                tracking.trackCloseModal()
                            }
                        },
                        modifier = Modifier.padding(
                            top = WarpTheme.dimensions.space1,
                            end = WarpTheme.dimensions.space1
                        ).alpha(0.7f).background(
                            color = WarpTheme.colors.background.inverted,
                            shape = CircleShape
                        ).align(Alignment.TopEnd)
                    ) {}
                }

            }
            WarpText(
                text = stringResource(R.string.notification_center_bottom_sheet_title),
                modifier = Modifier.padding(WarpTheme.dimensions.space2),
                style = WarpTextStyle.Title3
            )
            WarpText(
                text = stringResource(R.string.notification_center_bottom_sheet_body),
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                style = WarpTextStyle.Body
            )
            // The action switches the list to LIST sort, closes the onboarding and records the
            // switch. Unlike the close button, it does not call sheetState.hide() first.
            WarpButton(
                text = stringResource(R.string.notification_center_bottom_sheet_action),
                onClick = {
                    model.setSelectedSort(Sort.LIST)
                    model.closeListOnboarding()
                    tracking.trackModalSortSwitch()
                },
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space4,
                ).align(Alignment.End)
            )
        }
    }
}
