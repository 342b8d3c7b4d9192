/*
 * Navigation destination for the feedback input screen of one trade.
 */
package com.talvimex.feedback.ui.feedbackinput.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface TrustScreens : NavigationDestination {
    data class FeedbackInput(val tradeId: String) : TrustScreens
}
