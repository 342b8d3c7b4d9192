/*
 * Draws the categories explorer screen as a scaffold with a back-navigation top bar and broadcast
 * banner above a body chosen from the view state. Empty, server error and network error states
 * share one error view that differs only in its message and always offers retry. Loading shows a
 * loading view, and success hands the state and callbacks to the nominal content. One scroll
 * behaviour is shared by the top bar and the success content.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.oblera.nmp.categoriesexplorer.R
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState.CategoriesExplorerEmptyState
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState.CategoriesExplorerErrorState
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState.CategoriesExplorerIoErrorState
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState.CategoriesExplorerLoadingState
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState.CategoriesExplorerSuccessState
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar

import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView

/**
 * Holds no state of its own: it renders whatever view state it is given and reports viewing, item
 * clicks, retry and back through the callbacks.
 */
@Composable
fun CategoriesExplorerScreen(
    screenViewState: CategoriesExplorerViewState,
    onViewSuccess: (trackingData: CategoriesExplorerTracking) -> Unit,
    onClickItem: (item: CategoryNode) -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    // Created once per composition and passed to both the app bar and the success content, so both
    // use the same enter-always scroll state.
    val topAppBarScrollBehaviour = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the semantics block below.
    val goBackTo = stringResource(R.string.go_back_to)
    // This resource comes from the navigation module's R, not from this module's.
    val homeText = stringResource(no.fenrivex.android.navigation.R.string.tab_homescreen)
    // Joins the two strings with a space; for example, "Go back to" and "Home" give "Go back to
    // Home".
    val goBackLabel = "$goBackTo $homeText"
    WarpScaffold(topBar = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is the generic back text, not a category name.
            WarpTopAppBar(
                title = stringResource(id = no.fenrivex.dna.R.string.back),
                navigationIcon = {
                    IconButton(
                        // Announce the back button with the destination label for accessibility
                        modifier = Modifier.semantics {
                            // Supplies only the spoken label and no action of its own; tapping
                            // still runs onBack through the IconButton's onClick.
                            onClick(
                                label = goBackLabel,
                                action = null
                            )
                            role = Role.Button
                        },
                        onClick = onBack,
                        content = { Icon(Icons.Filled.ArrowBack, null) }
                    )
                },
                scrollBehavior = topAppBarScrollBehaviour,
            )
            // Sits directly under the app bar inside the same column, so the banner is part of the
            // top bar slot.
            BroadcastView(broadcastScope = BroadcastScope.ALL_PAGES)
        }
    }, content = { paddingValues ->
        val contentPadding = paddingValues.withDisplayCutout()
        when (screenViewState) {
            is CategoriesExplorerEmptyState -> CategoriesExplorerError(
                contentPadding,
                stringResource(no.fenrivex.dna.R.string.cant_load_page),
                onRetry
            )
            is CategoriesExplorerErrorState -> CategoriesExplorerError(
                contentPadding,
                stringResource(no.fenrivex.dna.R.string.server_error_message),
                onRetry
            )
            // Matched by equality rather than is, so this state is a single object, as is the
            // loading state.
            CategoriesExplorerIoErrorState -> CategoriesExplorerError(
                contentPadding,
                stringResource(no.fenrivex.dna.R.string.network_error_message),
                onRetry
            )
            // Loading receives only the padding, with no callbacks, so retry and clicks are
            // unavailable until another state arrives.
            CategoriesExplorerLoadingState -> CategoriesExplorerLoading(contentPadding)
            is CategoriesExplorerSuccessState -> CategoriesExplorerNominal(
                contentPadding,
                topAppBarScrollBehaviour,
                screenViewState,
                onViewSuccess,
                onClickItem
            )
        }
    })
}
