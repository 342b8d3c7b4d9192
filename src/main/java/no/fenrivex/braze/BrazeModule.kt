package no.fenrivex.braze

import com.braze.Braze
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.Flavor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The marketing SDK's parts that the activity observes: content cards and the logged-in user's registration. */
val brazeModule = module {
    single<BrazeConfigFactory> { BrazeConfigFactoryImpl() }
    single<BrazeRegistrar> {
        // The registrar takes the identifier that BrazeLifecycleController builds for the flavor.
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> FinnBrazeRegistrar(Braze.getInstance(androidContext()), get())
            else -> NmpBrazeRegistrar(Braze.getInstance(androidContext())) { tag, message -> NmpLog.d(tag, message) }
        }
    }
    factory { BrazeContentCardController(get(), androidApplication()) }
    factory { BrazeLifecycleController(get(), get(), get(), get()) }
}
