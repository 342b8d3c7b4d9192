package no.fenrivex.android.track.pulse

import no.fenrivex.android.track.PulseLoginTracker
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The app's tracking API in Koin: one tracker for the app, and the helpers screens take.
 */
val pulseTrackingModule = module {
    single { PulseTrackerProvider(androidContext(), get()) }
    single { PulseEnvironmentId(get()) }
    single { PulseLoginTracker(get()) }
    single { PulseTrackerHelper(get(), get()) }
}
