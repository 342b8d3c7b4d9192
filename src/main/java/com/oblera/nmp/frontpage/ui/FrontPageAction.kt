/*
 * Lists the user intents the front page handles: refreshing everything, retrying globally or one
 * component, and marking or dismissing the current front page card.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent

sealed interface FrontPageAction {
    data object RefreshAll : FrontPageAction
    data object GlobalRetry : FrontPageAction
    data class FrontPageComponentRetry(val component: FrontpageComponent) : FrontPageAction
    data object MarkCurrentFrontpageCardAsClicked : FrontPageAction
    data object DismissCurrentFrontpageCardAsClicked : FrontPageAction
}
