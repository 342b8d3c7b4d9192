/*
 * Builds a MarketDestination from a destination DTO, combining a search target, a web URL and a
 * deep link with the priority order the backend sends. With no priority list the plain url is the
 * only source; otherwise each component is converted on its own and the destination is kept if any
 * one of them is present. Path fields go through MarketPathConverter to become full URLs, and
 * failures are logged and returned as null so callers can skip the item.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketDestinationDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketDestinationPrioritiesDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestinationAction

internal class MarketDestinationConverter(
    private val searchTargetConverter: MarketSearchTargetConverter,
    private val marketPathConverter: MarketPathConverter,
    private val nmpLogWrapper: NmpLogWrapper
) {
    fun destinationFromDestinationDto(
        destinationDto: MarketDestinationDto?
    ): MarketDestination? {
        if (destinationDto == null) return null
        val priorities = destinationDto.priority
        // A null or empty priority list ignores path, navPath and searchTarget entirely and yields
        // a destination holding only the web URL.
        if (priorities.isNullOrEmpty()) {
            return if (destinationDto.url.isNullOrBlank()) {
                nmpLogWrapper.e(
                    message = Exception("destination components were empty, returning null"),
                    tag = "MarketDestinationConverter"
                )
                null
            } else {
                MarketDestination(
                    webUrl = destinationDto.url
                )
            }
        }

        // The URL entry wins over PATH whatever their order in the list, so a list holding both
        // uses destinationDto.url even when it is null; with neither entry there is no web URL.
        val url = when {
            priorities.contains(
                MarketDestinationPrioritiesDto.URL.backendString
            ) -> destinationDto.url
            priorities.contains(
                MarketDestinationPrioritiesDto.PATH.backendString
            ) -> marketPathConverter.fullUrlFromPath(destinationDto.path)
            else -> null
        }

        val searchTarget = searchTargetConverter.searchTargetFromDto(destinationDto.searchTarget)

        // The deep link is built from navPath whether or not the native entry appears in the
        // priority list.
        val nativeRoute = marketPathConverter.fullUrlFromPath(destinationDto.navPath)

        // A blank web URL counts as missing in this check, but when another component is present a
        // blank url is still passed on as webUrl.
        if (searchTarget == null && nativeRoute == null && url.isNullOrBlank()) {
            nmpLogWrapper.e(
                message = Exception("destination components were empty, returning null"),
                tag = "MarketDestinationConverter"
            )
            return null
        }

        // Priority is converted from the raw strings, so it can name actions whose component is
        // null.
        return MarketDestination(
            searchTarget = searchTarget,
            webUrl = url,
            deepLink = nativeRoute,
            priority = convertPriority(priorities)
        )
    }

    /**
     * Maps backend priority strings to actions in list order, with URL and PATH both becoming WEB,
     * so a list of url then search becomes [WEB, SEARCH].
     */
    private fun convertPriority(input: List<String>): List<MarketDestinationAction> = input.map {
        when (it) {
            MarketDestinationPrioritiesDto.NATIVE_NAV.backendString -> MarketDestinationAction.NATIVE
            MarketDestinationPrioritiesDto.SEARCH.backendString -> MarketDestinationAction.SEARCH
            MarketDestinationPrioritiesDto.URL.backendString,
            MarketDestinationPrioritiesDto.PATH.backendString -> MarketDestinationAction.WEB
            else -> {
                nmpLogWrapper.e(
                    message = Exception(
                        "convertPriority::unknown priority \"$it\" received, returning null"
                    ),
                    tag = "MarketDestinationConverter"
                )
                null
            }
        }
    }.filterNotNull().also {
        // Logs when any non-WEB entry follows the first WEB. [WEB, SEARCH] logs, and [SEARCH] logs
        // because with no WEB the whole list is checked. An empty list does not log.
        val webIndex = it.indexOfFirst { marketDestinationAction ->
            marketDestinationAction == MarketDestinationAction.WEB
        }
        // [SEARCH, WEB, WEB] does not log, since only entries after the first WEB are checked.
        if (it.subList(webIndex + 1, it.size).any { action -> action != MarketDestinationAction.WEB }) {
            nmpLogWrapper.e(
                message = Exception(
                    "convertPriority::last item of the priority actions list is not WEB, items" +
                        " with a lower priority than WEB will not be used"
                ),
                tag = "MarketDestinationConverter"
            )
        }
    }
}
