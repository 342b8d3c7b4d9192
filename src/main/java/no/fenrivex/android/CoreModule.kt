/*
 * Registers the Koin definitions that are built from the application context. A single entry is
 * created once and then shared by every injection.
 */
package no.fenrivex.android

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.storage.UserPreferences
import no.fenrivex.users.ObjectUserProfileService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The core objects the app injects, beside networkModule, authModule (no.fenrivex.android.auth) and
 * consentModule (no.fenrivex.androidprivacy.consent).
 */
val coreModule: Module = module {
    single { UserPreferences(androidContext()) }
    single { FileDownloader(androidContext()) }
    single { RxSchedulers() }
    // A factory rather than a single, so every injection of the publisher builds a new instance
    // and callers never share one.
    factory { AccelerometerEventPublisher(androidContext()) }
    single { PostNotificationPermissionHelper(androidContext()) }
    gwRetrofitService<ObjectUserProfileService>()
}
