/*
 * Shows a collection page whose colours come from the page state's collection theme. The status
 * bar is tinted with the theme's background colour while the screen is shown and reset to the
 * default background colour when it leaves composition. A scaffold with a themed back toolbar
 * wraps a crossfade that switches between loading, login prompt, error with retry, and the
 * collection grid, according to the current page state.
 */
package no.fenrivex.bapcollections.composables

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.CollectionsViewModel
import no.fenrivex.bapcollections.composables.containers.CollectionsGridContainer
import no.fenrivex.bapcollections.composables.toolbar.CollectionsToolbar
import no.fenrivex.bapcollections.navigation.CollectionsPageState
import no.fenrivex.bapcollections.util.collectionThemeMapping
import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.suggestions.model.suggestions.ThemeColors
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.koinViewModel

/**
 * The view model and context default to the Koin-provided model and the composition's context, so
 * callers usually pass only the state and the back action.
 */
@Composable
fun CollectionsScreen(
    context: Context = LocalContext.current,
    model: CollectionsViewModel = koinViewModel(),
    state: CollectionsPageState,
    goBack: () -> Unit,
) {
    // Derived again on every recomposition; a change of theme in a new state gives new colours,
    // which restarts the status bar effect below.
    val collectionColors: ThemeColors = collectionThemeMapping(state.collectionTheme)

    val systemUiController = rememberSystemUiController()
    // Read during composition, because the theme accessor is composable and cannot be called
    // inside the dispose callback.
    val bgColor = WarpTheme.colors.background.default

    // Keyed on the colours, so the status bar is tinted again only when the theme mapping gives a
    // different value.
    LaunchedEffect(collectionColors) {
        systemUiController.setStatusBarColor(collectionColors.backgroundColor)
    }

    // Restore the default status bar colour when leaving the screen
    DisposableEffect(Unit) {
        onDispose {
            // With a Unit key this closure is created once, so it restores the background colour
            // read on the first composition.
            systemUiController.setStatusBarColor(bgColor)
        }
    }

    WarpScaffold(
        topBar = {
            CollectionsToolbar(
                title = stringResource(R.string.back),
                item = IconItem.GoBack(onClick = { goBack() }),
                containerColor = collectionColors.backgroundColor,
                contentColor = collectionColors.contentColor,
            )
        },
    ) { paddingValues ->
        Crossfade(
            targetState = state,
            animationSpec = spring(),
            label = "collection-animation",
        ) { pageState ->
            when (pageState) {
                is CollectionsPageState.Loading -> {
                    ComposeLoadingLayout()
                }
                is CollectionsPageState.LoggedOut -> {
                    // Both the retry and the secondary action open the login dialog. Remembering
                    // them per context keeps the same lambdas across recompositions.
                    WarpState(
                        type = WarpStateType.Login,
                        onRetry = remember(context) {
                            { SessionHelper.showLoginDialog(context) }
                        },
                        onSecondaryClick = remember(context) {
                            { SessionHelper.showLoginDialog(context) }
                        },
                    )
                }
                is CollectionsPageState.Error -> {
                    val error = pageState.error
                    // The retry button calls refresh on the view model, which is expected to
                    // publish a new page state.
                    ComposeErrorLayout(
                        throwable = error,
                        buttonConfig = retryButtonConfig(
                            context,
                            model::refresh,
                        ),
                    )
                }
                is CollectionsPageState.Success -> {
                    // Only this branch applies the scaffold's inner padding, so the grid sits
                    // below the toolbar.
                    CollectionsGridContainer(
                        modifier = Modifier.padding(paddingValues),
                        model,
                        pageState,
                        collectionColors,
                    )
                }
            }
        }
    }
}
