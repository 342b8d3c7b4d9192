/*
 * Builds a ComposeFavoriteSnackbarHandler in composition and keeps the same instance across
 * recompositions.
 */
package no.fenrivex.favorites.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

@Composable
fun rememberFavoriteSnackbarHandler(finnSnackbarHostState: FinnSnackbarHostState): ComposeFavoriteSnackbarHandler {
    val scope = rememberCoroutineScope()
    // Keyed on both inputs, so a new scope or host state creates a new handler.
    return remember(scope, finnSnackbarHostState) {
        ComposeFavoriteSnackbarHandler(scope, finnSnackbarHostState)
    }
}
