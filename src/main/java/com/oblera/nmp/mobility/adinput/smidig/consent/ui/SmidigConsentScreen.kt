/*
 * Shows a consent flow: a top bar with a back button, and below it a body chosen by the UI state.
 * The body is a centred spinner while loading, the server-described page content for a page, or a
 * web view for an external URL. The composable keeps no state of its own. Every user action, web
 * view event and screen-view report goes out through the callbacks passed in.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiState
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty

@Suppress("LongParameterList")
@Composable
fun SmidigConsentScreen(
    state: ConsentUiState,
    onNavigateBack: () -> Unit,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalLinkClick: (String) -> Unit,
    onWebviewOverrideRedirect: (String) -> Unit,
    onWebviewError: () -> Unit,
    onScreenView: (TjmScreenModel) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is empty, so the bar shows only the back icon, and status bar padding keeps it
        // below the system status bar.
        WarpTopAppBar(
            title = "",
            modifier = Modifier.statusBarsPadding(),
            navigationIcon = {
                IconButton(onClick = { onNavigateBack() }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                    )
                }
            },
        )

        // Each branch fills the space under the top bar, so switching state replaces the body
        // while the bar and its back button stay in place.
        when (state) {
            is ConsentUiState.Loading -> {
                // The box takes the whole remaining area so the spinner sits in its centre rather
                // than at the top left of the column.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = WarpTheme.colors.icon.active)
                }
            }
            is ConsentUiState.Page -> {
                // A page whose sections are null or empty draws nothing under the bar and also
                // skips the screen-view report below.
                if (state.screen.sections.isNotNullOrEmpty()) {
                    SmidigScreenContent(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .navigationBarsPadding()
                                .padding(WarpTheme.dimensions.space2),
                        screen = state.screen,
                        contentPadding = PaddingValues(0.dp),
                        onButtonClick = onButtonClick,
                        onExternalLinkClick = onExternalLinkClick,
                    )
                    // Keyed on the screen id, so the view is reported once when a page first
                    // appears and again only when the id changes. Recompositions or a new page
                    // state with the same id do not report it again.
                    LaunchedEffect(state.screen.id) {
                        onScreenView(state.screen)
                    }
                }
            }
            is ConsentUiState.ExternalUrl -> {
                // The web view gets the state's override URL paths and forwards redirects and
                // errors through the callbacks. Navigation bar padding keeps its content above the
                // system bar.
                SmidigBankIdWebView(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .navigationBarsPadding(),
                    url = state.externalUrl,
                    overrideUrls = state.overrideUrlPaths,
                    onOverrideRedirect = { onWebviewOverrideRedirect(it) },
                    onError = { onWebviewError() },
                )
            }
        }
    }
}
