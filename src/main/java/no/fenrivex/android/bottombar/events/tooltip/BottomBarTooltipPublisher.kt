package no.fenrivex.android.bottombar.events.tooltip

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.fenrivex.android.navigation.finnflow.TabKey

/** A tooltip to show above a tab once; [key] tells tooltips apart for "already shown". */
data class BottomBarTooltipEvent(val tab: TabKey, val key: String, val text: String)

/** Carries tooltip requests from any screen to the bar; a request waits until the bar collects it. */
class BottomBarTooltipPublisher {
    private val events = MutableSharedFlow<BottomBarTooltipEvent>(replay = 1)

    fun publish(event: BottomBarTooltipEvent) {
        events.tryEmit(event)
    }

    fun observe(): Flow<BottomBarTooltipEvent> = events.asSharedFlow()
}
