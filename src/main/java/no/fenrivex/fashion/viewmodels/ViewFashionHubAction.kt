/*
 * Sends a fashion-hub view event built from the name and object type of the View suggestion entry,
 * and sends nothing when tracking is null.
 */
package no.fenrivex.fashion.viewmodels

import kotlinx.coroutines.CoroutineScope
import no.fenrivex.android.track.domain.FashionHubTracking
import no.fenrivex.suggestions.model.suggestions.PulseEventTypeUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

internal class ViewFashionHubAction(
    private val tracking : TrackingUi?,
    private val model: UniverseViewModel
) {
    suspend operator fun invoke(
        modelScope: CoroutineScope,
    ) {
        // If the View entry is missing, null name and type are still passed to the tracking
        // builder and an event is still sent.
        tracking?.let { trackingUi ->
            model.pulseTrackerHelper.track(
                FashionHubTracking.trackViewFashionHub(
                    trackingUi.pulse.suggestions?.get(PulseEventTypeUi.View)?.name,
                    trackingUi.pulse.suggestions?.get(PulseEventTypeUi.View)?.pulseObject?.type
                )
            )
        }
    }
}
