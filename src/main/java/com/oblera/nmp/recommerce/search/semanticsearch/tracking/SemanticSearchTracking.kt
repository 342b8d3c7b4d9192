package com.oblera.nmp.recommerce.search.semanticsearch.tracking

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.android.track.PulseTrackerHelper

/** The AI search's tracking, as recommerceSearchModule builds it; nothing asks it to track yet. */
@Suppress("unused", "UNUSED_PARAMETER")
class SemanticSearchTracking(pulseTrackerHelper: PulseTrackerHelper, nmpLogWrapper: NmpLogWrapper) : DelayedTrackingCoordinator
