/*
 * Stacks a full-width toolbar above FashionTopContent on the theme background, and wires both to
 * UniverseViewModel and the caller's callbacks. ToolbarContent receives the title pair and the
 * back, filter and search actions. FashionTopContent receives the collection's categories and the
 * view model's main-category loading flag. The view model handles choosing a main category, while
 * expanding one is left to the caller.
 */
package no.fenrivex.fashion.composables.toolbars

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import no.fenrivex.fashion.composables.top.fashion.FashionTopContent
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

/**
 * Declared on SharedTransitionScope so the toolbar can use sharedElement; toolbarState animates
 * the whole toolbar and searchBarState is handed down to ToolbarContent, both within
 * animatedVisibilityScope.
 */
@Composable
fun SharedTransitionScope.BaseToolbar(
    toolbarState: SharedTransitionScope.SharedContentState,
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    toolbarAnimation: ToolbarAnimation,
    collection: FashionContentUi,
    viewModel: UniverseViewModel,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    onExpandCategory: (expandLink: ExpandLinkUi, pulseTracking: PulseTrackingUi?) -> Unit
) {
    // First is the localized market label, second the collection title; ToolbarContent receives
    // them together as titles.
    val pair =
        stringResource(R.string.branded_recommerce_market) to collection.title
    // collectAsState makes this composable recompose whenever the view model's loading flag
    // changes, so FashionTopContent gets the latest value.
    val isMainCategoryLoading: State<Boolean> =
        viewModel.isMainCategoryLoading.collectAsState()
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // During the shared transition the toolbar's bounds animate with a default tween, and
        // zIndexInOverlay 1f draws it above shared elements with a lower overlay z-index.
        FashionToolbar(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .sharedElement(
                    state = toolbarState,
                    animatedVisibilityScope = animatedVisibilityScope,
                    boundsTransform = { _, _ ->
                        tween()
                    },
                    zIndexInOverlay = 1f
                ),
            content = {
                ToolbarContent(
                    searchBarState = searchBarState,
                    animatedVisibilityScope = animatedVisibilityScope,
                    titles = pair,
                    onBack = onBack,
                    onOpenFilterSheet = viewModel::openFilterSheet,
                    onOpenSearch = onOpenSearch
                )
            }
        )
        // Expanding a category skips the view model and goes straight to onExpandCategory.
        FashionTopContent(
            categories = collection.categories,
            toolbarAnimation = toolbarAnimation,
            isLoading = isMainCategoryLoading.value,
            onSelectMainCategory = { expandLink, pulseTracking ->
                viewModel.onSelectMainCategory(
                    expandLink,
                    pulseTracking
                )
            },
            expandCategory = onExpandCategory
        )
    }
}
