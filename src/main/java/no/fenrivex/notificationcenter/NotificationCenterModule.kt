/*
 * Registers the notification centre's Koin bindings: one NotificationCenterService created from
 * the Retrofit instance named gw, and the two view models that receive it.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The notification centre: its gateway service and view model. */
val notificationCenterModule = module {
    single { get<Retrofit>(named("gw")).create(NotificationCenterService::class.java) }
    // The list view model gets a private SharedPreferences file named by its PREFERENCES constant,
    // which holds the onboarding flag.
    viewModel {
        NotificationsCenterViewModel(
            service = get(),
            preferences = androidContext().getSharedPreferences(NotificationsCenterViewModel.PREFERENCES, Context.MODE_PRIVATE),
            refinerHelper = get(),
        )
    }
    viewModel { NotificationDetailViewModel(service = get(), savedSearchRepository = get()) }
}
