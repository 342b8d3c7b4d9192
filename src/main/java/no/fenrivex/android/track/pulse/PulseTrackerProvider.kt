package no.fenrivex.android.track.pulse

import android.content.Context
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.PulseTracker
import com.oblera.pulse.tracker.PulseTrackerFactory
import com.oblera.pulse.tracker.advertising.vendoridentifiers.BrandMetricsIdentifiers
import com.oblera.pulse.tracker.advertising.vendoridentifiers.DeltaAdIdentifiers
import com.oblera.pulse.tracker.environment.ConfigurationOptions
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.talvimex.consentdata.ConsentStore
import com.oblera.pulse.unicorn.android.PulseUnicorn
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseSchemaTransform
import no.fenrivex.android.track.pulse.consent.PulseConsentsTransform

/**
 * Creates the app's Pulse tracker: the default event properties, then the schema and the consents
 * from the consent store on every event. Tracking is enabled at creation, which also gives a first
 * run its identity.
 */
class PulseTrackerProvider(
    context: Context,
    consentStore: ConsentStore,
) {
    val pulseEnvironment: PulseEnvironment = PulseEnvironment.Builder(context, CLIENT_ID)
        .applicationId(context.packageName)
        .apply {
            AppEnvironment.pulseServer?.let { server ->
                configurationUrl(server)
                setConfigurationOption(ConfigurationOptions.CIS_URL, server)
                setConfigurationOption(ConfigurationOptions.DATA_COLLECTOR_URL, server)
            }
            if (AppEnvironment.canShowPulseUnicorn()) addInterceptor(PulseUnicorn.getUnicornInterceptor())
        }
        .build()

    val tracker: PulseTracker = PulseTrackerFactory.createWithDefaults(pulseEnvironment)
        .update(PulseSchemaTransform())
        .update(PulseConsentsTransform(consentStore))

    init {
        tracker.global().enableTracking(true)
    }

    /** The Delta ad vendor's PPIDs of the current identity; null until the identity carries them. */
    fun getDeltaPpids(): DeltaAdIdentifiers? = pulseEnvironment.advertisingIdentifiersLiveData.value?.delta

    /** The brand-metrics vendor's PPIDs of the current identity; null until the identity carries them. */
    fun getBrandMetricsPpids(): BrandMetricsIdentifiers? = pulseEnvironment.advertisingIdentifiersLiveData.value?.brandmetrics

    fun track(jsonObject: JsonObject) {
        tracker.track(jsonObject)
    }

    companion object {
        private const val CLIENT_ID = "nmp-android"
    }
}
