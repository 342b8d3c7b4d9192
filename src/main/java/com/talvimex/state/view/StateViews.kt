package com.talvimex.state.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType

/** A screen's loading state: the design system's loading state. */
@Composable
fun LoadingStateView(modifier: Modifier = Modifier) {
    WarpState(modifier = modifier, type = WarpStateType.Loading)
}

/** A screen's error state: the design system's load-failed state, with [errorMessage] if given, and its retry button (none without [onRetry]). */
@Composable
fun ErrorStateView(modifier: Modifier = Modifier, errorMessage: String? = null, onRetry: (() -> Unit)?) {
    WarpState(modifier = modifier, type = WarpStateType.LoadFailed, description = errorMessage, onRetry = onRetry)
}
