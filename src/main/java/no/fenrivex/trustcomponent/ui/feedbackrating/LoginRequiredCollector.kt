/*
 * Collects a Boolean flow and sends NavigationAction.LaunchLogin for each false value; true values
 * do nothing.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import kotlinx.coroutines.flow.FlowCollector

internal class LoginRequiredCollector(private val onNavigationAction: (action: NavigationAction) -> Unit) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            onNavigationAction(NavigationAction.LaunchLogin)
        }
    }
}
