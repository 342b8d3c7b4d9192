package no.fenrivex.favorites.data

import androidx.room.Room
import no.fenrivex.android.util.ContextResourceProvider
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** A heart shows as saved while the item is in any of the user's folders, as the local copy holds them. */
class FavoriteButtonStateProducerImpl(private val favoritesQueryHandler: FavoritesQueryHandler) : FavoriteButtonStateProducer {
    override fun isItemFavorite(adId: Long) = favoritesQueryHandler.isFavorite(adId)
}

/** The favourites' local copy (Room), the query handler that keeps it in step with the service, and the hearts' state. */
val favoritesDataModule = module {
    single { Room.databaseBuilder(androidContext(), FavoritesDatabase::class.java, "favorites").build() }
    single { get<FavoritesDatabase>().favoritesDao() }
    single { FavoritesQueryHandler(get(), get(), get()) }
    factory<FavoriteButtonStateProducer> { FavoriteButtonStateProducerImpl(get()) }
    // the favourite sheets' messages
    factory<ResourceProvider> { ContextResourceProvider(androidContext()) }
}
