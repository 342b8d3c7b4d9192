/*
 * Registers the consent pieces in Koin: the preference-backed consent store, the gateway consent
 * service, and the manager that combines them.
 */
package no.fenrivex.androidprivacy.consent

import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.talvimex.consentdata.ConsentStore
import com.talvimex.consentdata.ConsentStoreImpl
import kotlinx.coroutines.MainScope
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** The consent store and the consent manager that fills it from the gateway. */
val consentModule: Module = module {
    single<ConsentStore> { ConsentStoreImpl(ConsentStoreImpl.createConsentPreferences(androidContext()), SPConsents()) }
    gwRetrofitService<ConsentManagerService>()
    // Each get() takes the store and the gateway service registered above. The MainScope lives as
    // long as this single manager, and its launches run on the main thread.
    single<ConsentManager> { ConsentManagerImpl(get(), get(), MainScope()) }
}
