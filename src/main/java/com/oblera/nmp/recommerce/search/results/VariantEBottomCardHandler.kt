package com.oblera.nmp.recommerce.search.results

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the explore-with-AI bottom card shows. */
sealed interface VariantECardState {
    data object Hidden : VariantECardState

    data object Visible : VariantECardState
}

/**
 * The result page's explore-with-AI bottom card (variant E), written from its built caller: the result list's
 * container view model, which holds it in its scope and disposes it when it is cleared, and the result page view,
 * which shows the card while it is visible and dismisses it by its close mark. No experiment shows it in this build.
 */
class VariantEBottomCardHandler {
    private val _cardVisibilityState = MutableStateFlow<VariantECardState>(VariantECardState.Hidden)
    val cardVisibilityState: StateFlow<VariantECardState> = _cardVisibilityState.asStateFlow()

    fun dismissCard() {
        _cardVisibilityState.value = VariantECardState.Hidden
    }

    fun dispose() = Unit
}
