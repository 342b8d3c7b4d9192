package no.fenrivex.android.track

import com.oblera.nmp.BuildConfig
import com.talvimex.consentdata.ConsentStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The launch event, the intents' event collector, and the forwarders to surveys, install attribution and analytics. */
val trackingModule = module {
    single { ApplicationLaunchEventController(get()) }
    single { EventCollector(get()) }
    single { RefinerHelper(androidContext(), get(), get()) }
    single { AppsFlyerHelper(androidContext(), get()) }
    single {
        FirebaseAnalyticsTracker(
            context = androidContext(),
            appVersion = BuildConfig.VERSION_NAME,
            flavor = BuildConfig.FLAVOR,
            buildType = BuildConfig.BUILD_TYPE,
            isEnabled = { get<ConsentStore>().hasAnalyticsConsent },
        )
    }
}
