package com.oblera.nmp.frontpage.ui

/**
 * One event from the front page's content: where to go, what to track and what to do, each
 * optional. The fragment handles the parts in that order.
 */
data class UiEvent(
    val navigation: FrontPageNavigation? = null,
    val tracking: FrontPageTracking? = null,
    val action: FrontPageAction? = null,
)
