package no.fenrivex.android.track.domain

import android.content.Context
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext

/** Events of the search pages. */
object SearchTracking {
    /** The user opens the list of their saved searches. */
    fun trackViewSavedSearches(context: Context) {
        val scope = context.getKoinScope() ?: GlobalContext.get().scopeRegistry.rootScope
        scope.get<PulseTrackerHelper>().track(
            PulseEvent.viewObject(
                pageName = "Saved searches",
                elementInfo = PulseEvent.EventObject(name = "saved-searches", type = "Page", object_name = "Saved searches"),
            )
        )
    }
}
