/*
 * Shows the detail screen for a saved-search notification by hosting an inflated Android view
 * inside a Compose scaffold with a custom top bar. The bar's title comes from the view model's
 * saved-search title flow. Its back button asks the context's navigator to go back. Its overflow
 * menu sends OpenSearch or ShowNotificationSettings to the caller's onEvent and then closes. The
 * content area gives the inflated view the same view model and lays a snackbar host over it. That
 * host uses the same model.snackbarHostState that backs the favorite snackbar handler, which is
 * provided to descendants as a composition local.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Suppress("LongMethod")
@Composable
fun NotificationsDetailScreen(
    model: NotificationDetailViewModel = koinViewModel(),
    inflater: LayoutInflater,
    onEvent: (NotificationDetailEvent) -> Unit
) {
    // The context keys the back-navigation callback and is also where the navigator is looked up.
    val context = LocalContext.current

    // The value stays null until the flow first emits, so the title shows an empty string until
    // then.
    val savedSearchTitle = model.savedSearchTitle.collectAsStateWithLifecycle(initialValue = null)

    // The container and scrolled-container colors are the same, so the bar does not change color
    // when content scrolls under it.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = WarpTheme.colors.background.default,
        scrolledContainerColor = WarpTheme.colors.background.default,
        navigationIconContentColor = WarpTheme.colors.icon.default,
        titleContentColor = WarpTheme.colors.text.default,
        actionIconContentColor = WarpTheme.colors.icon.default
    )

    WarpScaffold(
        topBar = {
            TopAppBar(
                title = {
                    WarpText(
                        text = savedSearchTitle.value ?: "",
                        style = WarpTextStyle.Title3,
                        maxLines = 1
                    )
                },
                modifier = Modifier.shadow(WarpDimensions.shadowSmall),
                navigationIcon = {
                    val onBackNavigation = remember(context) {
                        {
                            // Navigation goes through the navigator obtained from the context, not
                            // through a Compose nav controller.
                            context.getNavigator().goBack(context)
                        }
                    }
                    IconButton(
                        onClick = onBackNavigation,
                        content = {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                "Back",
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    )
                },
                actions = {
                    var expanded by remember { mutableStateOf(false) }
                    Box {
                        // The menu's open state is only flipped here and closed by the dismiss and
                        // item callbacks, so it lives entirely in this actions slot.
                        val onClick = remember { { expanded = !expanded } }
                        IconButton(onClick = onClick, content = {
                            Icon(Icons.Filled.MoreVert, contentDescription = "Favorite ad")
                        })
                        // The menu calls this when the user asks to dismiss it, for example by
                        // tapping outside. It only closes the menu and sends no event.
                        val onDismissRequest = remember { { expanded = false } }
                        val backgroundColor = WarpTheme.colors.background.default
                        DropdownMenu(
                            expanded = expanded,
                            onDismissRequest = onDismissRequest,
                            modifier = Modifier.background(backgroundColor)
                        ) {
                            // The callback is keyed on onEvent, so a new caller callback is
                            // captured on recomposition instead of a stale one.
                            val onClickSearch = remember(onEvent) {
                                {
                                    // Because of also, the menu closes only after onEvent returns.
                                    // If onEvent throws, expanded stays true.
                                    onEvent.invoke(NotificationDetailEvent.OpenSearch).also {
                                        expanded = false
                                    }
                                }
                            }

                            DropdownMenuItem(
                                text = { Text(text = "Go to search") },
                                onClick = onClickSearch)

                            // This works the same way as the search item, but sends the settings
                            // event.
                            val onClickSettings = remember(onEvent) {
                                {
                                    onEvent.invoke(NotificationDetailEvent.ShowNotificationSettings)
                                        .also {
                                            expanded = false
                                        }
                                }
                            }

                            DropdownMenuItem(
                                text = { Text(text = "Manage notifications") },
                                onClick = onClickSettings)
                        }
                    }
                },
                colors = topAppBarColors
            )
        },
        content = { scaffoldPadding ->
            val localSnackbarHandler = rememberFavoriteSnackbarHandler(model.snackbarHostState)

            CompositionLocalProvider(LocalFavoriteSnackbarHandler provides localSnackbarHandler) {
                // The scaffold padding keeps the hosted view below the top bar.
                Box(
                    modifier = Modifier
                        .background(WarpTheme.colors.background.default)
                        .fillMaxWidth()
                        .padding(scaffoldPadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The factory ignores the Context it is given and inflates with the supplied
                    // inflater, so the view takes on the inflater's context and theme.
                    val factory = remember(inflater, model) {
                        { _: Context ->
                            val detailView = inflater.inflate(
                                R.layout.screen_detail_notification,
                                null
                            ) as NotificationDetailView

                            // The view and the Compose top bar share one model instance, so their
                            // state and snackbar host stay in step.
                            detailView.viewModel = model
                            detailView.layoutParams = CoordinatorLayout.LayoutParams(
                                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            )

                            detailView
                        }
                    }
                    // There is no update block, so the view is configured only once, when the
                    // factory creates it. A later change of model does not reach the existing
                    // view.
                    AndroidView(factory = factory)

                    // The snackbar host is the Box's last child, so it is drawn on top of the
                    // hosted view and pinned to the bottom center.
                    FinnTheme {
                        FinnSnackbarHost(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            hostState = model.snackbarHostState,
                        )
                    }
                }
            }
        }
    )
}
