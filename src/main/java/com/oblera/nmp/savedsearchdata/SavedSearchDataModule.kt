/*
 * Koin bindings for saved searches, each a single: the gateway service, a Room database in the
 * file "saved_searches" with its DAO, tracking, the toast controller, and the repository built
 * from these.
 */
package com.oblera.nmp.savedsearchdata

import androidx.room.Room
import com.oblera.nmp.savedsearchdata.data.remote.SavedSearchesService
import com.oblera.nmp.savedsearchdata.db.SavedSearchesDatabase
import com.oblera.nmp.savedsearchdata.repository.SavedSearchToastController
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The saved searches: the gateway's service, their local copy (Room) and the repository over both. */
val savedSearchDataModule = module {
    // Built from the Retrofit bound under the "gw" qualifier.
    single { get<Retrofit>(named("gw")).create(SavedSearchesService::class.java) }
    single { Room.databaseBuilder(androidContext(), SavedSearchesDatabase::class.java, "saved_searches").build() }
    single { get<SavedSearchesDatabase>().savedSearchesDao() }
    single { SavedSearchTracking(get()) }
    single { SavedSearchToastController(androidContext()) }
    // Each get() is resolved by the type of its constructor parameter.
    single { SavedSearchesRepository(get(), get(), get(), get(), get()) }
}
