package com.oblera.nmp.recommerce.shopprofile

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import no.ralrizo.search.quest.filter.Filter

/** The gateway's profile pages of business shops: a shop's profile, and its items for sale. */
interface RecommerceShopProfilePageService {
    @GET("shop-profile/organisation/{organisationId}")
    @Headers("FINN-GW-Service: RECOMMERCE-SHOP-PROFILE")
    suspend fun getShopProfilePage(@Path("organisationId") organisationId: Long): Either<Throwable, ShopProfilePageResponse>

    /** One page of the shop's items, sorted by [sort], matching every word of [query] and the picked [filters] (each filter's values joined by commas). */
    @GET("shop-profile/organisation/{organisationId}/listings")
    @Headers("FINN-GW-Service: RECOMMERCE-SHOP-PROFILE")
    suspend fun getListings(
        @Path("organisationId") organisationId: Long,
        @Query("sort") sort: String?,
        @Query("q") query: String?,
        @Query("page") page: Int,
        @QueryMap filters: Map<String, String>,
    ): Either<Throwable, ShopListingsResponse>
}

/** A shop's profile: what it tells of itself, where it is, its services and its opening hours. */
data class ShopProfilePageResponse(
    val organisationId: Long = 0,
    val name: String = "",
    val description: String? = null,
    val homepageUrl: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val companyRegistrationNumber: String? = null,
    val companyRegistrationNumberUrl: String? = null,
    val verified: Boolean = false,
    val services: List<ShopServiceResponse> = emptyList(),
    val openingHours: List<ShopOpeningDayResponse> = emptyList(),
    val profileUrl: String? = null,
)

/** A service the shop offers; type picks its icon (SHIPPING, WARRANTY, RETURNS, SUPPORT, ...). */
data class ShopServiceResponse(val type: String = "", val title: String = "", val description: String = "")

/** A week day (MONDAY ... SUNDAY) with its hours as "HH:mm-HH:mm", or no hours: closed. */
data class ShopOpeningDayResponse(val day: String = "", val hours: String? = null)

/** One page of a shop's items, the sort options and which one applies, the number of items found and the filters that narrow them. */
data class ShopListingsResponse(
    val items: List<ShopListingResponse> = emptyList(),
    val sorts: List<ShopSortResponse> = emptyList(),
    val selectedSort: String? = null,
    val page: Int = 1,
    val lastPage: Int = 1,
    val hits: Int? = null,
    val filters: List<Filter>? = null,
)

data class ShopListingResponse(
    val adId: Long = 0,
    val title: String = "",
    val price: Int? = null,
    val location: String? = null,
    val imageUrl: String? = null,
)

data class ShopSortResponse(val sort: String = "", val description: String = "")
