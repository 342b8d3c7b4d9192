/*
 * Holds the front page's JSON models and the two gateway GETs behind them: a tab's fixed page and
 * one page of a named list. Both build the path realestate-frontpage/{market}/… on the gateway
 * server and send the service header. Anything thrown while requesting or decoding comes back as a
 * Left. Field defaults let the JSON omit keys: image becomes "", counts become 0 and lists become
 * empty.
 */
package com.oblera.nmp.realestateclient

import arrow.core.Either
import com.oblera.nmp.realestate_client.RealEstateClient
import com.oblera.nmp.realestate_client.RealEstateEnvironment
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.appendPathSegments
import kotlinx.serialization.Serializable

/**
 * from and to are timestamps as text; the mapping parses them with Instant.parse.
 */
@Serializable
data class FrontpageViewingDto(val from: String, val to: String, val note: String? = null)

/**
 * price is shown as the card's caption. bedrooms arrives as a number and is shown as text.
 */
@Serializable
data class FrontpageAdDto(
    val adId: Long,
    val adType: String,
    val image: String = "",
    val location: String? = null,
    val title: String? = null,
    val streetAddress: String? = null,
    val price: String? = null,
    val bedrooms: Int? = null,
    val size: String? = null,
    val badge: String? = null,
    val clicks: Long = 0,
    val favorites: Long = 0,
    val viewings: List<FrontpageViewingDto> = emptyList(),
    val viewingLink: String? = null,
)

/**
 * total counts every item the server holds for the list, not just this page. The paging code
 * compares it with the loaded count.
 */
@Serializable
data class FrontpageListDto(val items: List<FrontpageAdDto> = emptyList(), val total: Int = 0)

/**
 * searchKey must name a SearchKey constant, or decoding fails and the whole page becomes a Left.
 * Tool and tip types behave the same.
 */
@Serializable
data class FrontpageSubVerticalDto(val title: String, val searchKey: SearchKey)

@Serializable
data class FrontpageToolDto(val type: RealEstateToolType, val title: String, val emoji: String, val isNew: Boolean = false, val isExternal: Boolean = false)

@Serializable
data class FrontpageTipDto(val type: RealEstateTipType, val title: String, val description: String)

/**
 * name and value are a search parameter; month and year are what the filter shows.
 */
@Serializable
data class FrontpageFilterItemDto(val name: String, val value: String, val month: String, val year: String)

/** A tab's fixed parts: its markets, tools, tips and (letting) the start-month filter. */
@Serializable
data class FrontpagePageDto(
    val subVerticals: List<FrontpageSubVerticalDto> = emptyList(),
    val tools: List<FrontpageToolDto> = emptyList(),
    val tips: List<FrontpageTipDto> = emptyList(),
    val startMonthFilter: List<FrontpageFilterItemDto>? = null,
)

/** The front page's sections on the gateway, per market ("sale" or "letting"). */
class RealEstateFrontpageService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment,
) {
    // The response body is decoded straight into FrontpagePageDto.
    suspend fun page(market: String): Either<Throwable, FrontpagePageDto> = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            url { appendPathSegments("realestate-frontpage", market, "page") }
            header("FINN-GW-SERVICE", SERVICE)
        }.body()
    }

    /** One page of the list [list] (favorites, notifications, history, recommendations, popular) from [offset]. */
    suspend fun list(market: String, list: String, offset: Int, limit: Int = PAGE_SIZE): Either<Throwable, FrontpageListDto> = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            // The list name is the last path segment, so "popular" requests
            // realestate-frontpage/sale/popular for the sale market.
            url { appendPathSegments("realestate-frontpage", market, list) }
            // Sent as query parameters. The second page with the defaults is offset=10&limit=10.
            parameter("offset", offset)
            parameter("limit", limit)
            header("FINN-GW-SERVICE", SERVICE)
        }.body()
    }

    companion object {
        const val SERVICE = "REALESTATE-FRONTPAGE"
        /**
         * The default limit, so each load-more step asks for 10 more items.
         */
        const val PAGE_SIZE = 10
    }
}
