package com.oblera.nmp.recommerce.search.results

/**
 * The result page's explore-with-AI bottom card (variant E), written from its built caller: the result list's
 * container view model, which holds it in its scope and disposes it when it is cleared. The card's state and its
 * dismissal (cardVisibilityState, dismissCard) come with the result page view, which stays out.
 */
class VariantEBottomCardHandler {
    fun dispose() = Unit
}
