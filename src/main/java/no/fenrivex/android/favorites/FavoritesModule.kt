/*
 * Registers the favorites feature's dependencies in one Koin module: view models, a dialog
 * factory, an event tracker and per-fragment scoped objects. Factory entries give a new instance
 * on each request, while scoped entries are shared within their fragment's scope.
 */
package no.fenrivex.android.favorites

import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldFragment
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldViewModel
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.android.togglefavorites.FavoriteTracker
import no.fenrivex.android.togglefavorites.bottomsheet.FavoriteBottomSheetViewModel
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.data.FavoriteManagementService
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

val favoritesModule: Module = module {

    gwRetrofitService<FavoriteManagementService>()

    viewModelOf(::FavoriteBottomSheetViewModel)
    // The bind lets callers that ask for the ui FavoriteDialogFactory type receive this local
    // implementation.
    factoryOf(::FavoriteDialogFactory) bind no.fenrivex.favorites.ui.FavoriteDialogFactory::class

    viewModelOf(::FavoritesFolderViewModel)

    factory {
        FavoriteTracker(
            pulseTrackerHelper = get<PulseTrackerHelper>(),
            brazeEventTracker = get<BrazeEventTracker>(),
            eventCollector = get<EventCollector>(),
            appsFlyerHelper = get<AppsFlyerHelper>(),
            loginState = get<LoginState>()
        )
    }

    // Objects here are shared within one FavoritesFragment scope, so if FavoritesPresenter's
    // constructor takes a DialogStateContainer it receives this same instance.
    scope<FavoritesFragment> {
        scoped { DialogStateContainer(null) }
        scopedOf(::FavoritesPresenter)
    }

    // FavoriteSoldViewModel is scoped to its fragment instead of being registered with viewModelOf
    // like the other view models.
    scope<FavoriteSoldFragment> {
        scopedOf(::FavoriteSoldViewModel)
    }
}
