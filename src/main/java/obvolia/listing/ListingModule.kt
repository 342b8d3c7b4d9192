/*
 * Wires the listing feature into Koin. The service from gwRetrofitService and the mapper feed
 * ListingRepositoryImpl, GetListingsUseCase wraps the repository, and ListingViewModel gets the
 * use case.
 */
package obvolia.listing

import no.fenrivex.android.networking.gwRetrofitService
import obvolia.listing.data.ListingRepositoryImpl
import obvolia.listing.data.ListingResponseMapper
import obvolia.listing.data.ListingService
import obvolia.listing.domain.GetListingsUseCase
import obvolia.listing.domain.ListingRepository
import obvolia.listing.presentation.ListingViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val listingModule = module {
    gwRetrofitService<ListingService>()
    factory { ListingResponseMapper() }
    // Bound to the ListingRepository interface, so the use case's get() resolves to this class.
    // Both of its get() calls resolve by type.
    factory<ListingRepository> { ListingRepositoryImpl(get(), get()) }
    factory { GetListingsUseCase(get()) }
    viewModelOf(::ListingViewModel)
}
