/*
 * Registers the search data dependencies in a Koin module: the search-quest repository and
 * service, the market cache, motor promos, and gateway Retrofit services for markets, promoted ads
 * and map suggestions. The Brand is resolved from the build flavor and passed to
 * SearchQuestClient, which gets its own OkHttp client tagged with a gateway service header.
 */
package no.fenrivex.searchdata

import com.oblera.nmp.productsalesdata.PolePositionPromotedAdService
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.bottomsheetfilter.service.MapSuggestService
import no.fenrivex.searchdata.marketfilter.MarketCache
import no.fenrivex.searchdata.marketfilter.MarketService
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.fenrivex.searchdata.motorpromo.MotorPromoService
import no.ralrizo.search.commons.Brand
import no.ralrizo.search.quest.SearchQuestClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val searchDataModule = module {
    single { SearchQuestRepositoryImpl(get<SearchQuestService>()) } bind SearchQuestRepository::class
    // Registered as a factory, so the flavor is mapped each time a Brand is requested; the when is
    // exhaustive, so a new Flavor entry will not compile until it is mapped here.
    factory {
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> Brand.FINN
            Flavor.TORI -> Brand.TORI
            Flavor.DBA ->  Brand.DBA
            Flavor.BLOCKET ->  Brand.BLOCKET
        }
    }
    single {
        MarketCache(
            marketService = get(),
            searchQuestService = get()
        )
    }
    gwRetrofitService<MarketService>(
        named("gw")
    )
    single {
        val brand: Brand = get()
        SearchQuestClient(
            retrofit = AppEnvironment.gwServer,
            okHttpClient = this.okHttpClient("Search-Quest"),
            brand = brand,
            tokenProvider = searchQuestClientTokenProvider()
        )
    }
    gwRetrofitService<MotorPromoService>(
        named("gw")
    )
    singleOf(::MotorPromoRepository)
    factoryOf(::SearchQuestService)
    gwRetrofitService<PolePositionPromotedAdService>()
    // the geo filter's place suggestions (DefaultGeoFilterConfig)
    gwRetrofitService<MapSuggestService>()
}

/**
 * Derives a client from the shared OkHttpClient through newBuilder, so the base client stays
 * without the header; the interceptor goes in at index 0 so every later interceptor already sees
 * Finn-GW-Service.
 */
private fun Scope.okHttpClient(serviceHeader: String): OkHttpClient {
    val builder: OkHttpClient.Builder = get<OkHttpClient>().newBuilder()
    builder.interceptors().add(0, Interceptor { chain: Interceptor.Chain ->
        chain.proceed(
            chain.request().newBuilder().header("Finn-GW-Service", serviceHeader).build()
        )
    })
    return builder.build()
}
