/*
 * Collects sample composables for the search screen's loading, error and empty states, using fixed
 * text and no-op callbacks so taps such as retry do nothing.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.runtime.Composable
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView

/**
 * EmptyStateView is not imported, so it comes from this package, unlike the two imported state
 * views.
 */
object SearchStateViewsComposables {
    /**
     * Preview for LoadingStateView.
     */
    internal val loadingStateView: @Composable () -> Unit = {
        LoadingStateView()
    }

    /**
     * Preview for ErrorStateView.
     */
    internal val errorStateView: @Composable () -> Unit = {
        ErrorStateView(
            errorMessage = "Network error. Please check your connection.",
            onRetry = { }
        )
    }

    /**
     * Preview for EmptyStateView.
     */
    internal val emptyStateView: @Composable () -> Unit = {
        EmptyStateView(
            onCreateSearchAlert = { }
        )
    }
}
