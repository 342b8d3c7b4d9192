/*
 * Turns a parsed remote front-page layout into the domain FrontpageLayout.
 * FrontpageLayoutConfigConverter walks the component DTOs and hands each one to
 * FrontpageComponentConverter, which picks the FrontpageComponent by the DTO's class and fills in
 * style and API config through the two smaller converters. A component whose conversion throws is
 * logged and dropped, so one bad entry does not lose the rest of the layout. The converters keep
 * no state of their own beyond the collaborators they are given.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.BroadcastDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.ContentCardComponentDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.FrontpageComponentApiConfigDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.FrontpageComponentDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.FrontpageComponentStyleDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.FrontpageLayoutConfigDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.MarketGridComponentDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.OrchestratedContentsDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.SavedSearchesComponentDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.SearchBarDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.TjmDto
import com.oblera.nmp.frontpage.data.frontpagelayout.dtos.TjtDto
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.ApiConfig
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponentStyle
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.HttpMethod

/**
 * Matches the DTO's position against the entry names ignoring case, so "STICKY_TOP" and
 * "sticky_top" give the same style; a null dto or a null position matches no entry and gives null.
 */
class FrontpageComponentStyleConverter {
    /** "sticky_top" is the only style; anything else means the component scrolls with the content. */
    fun convert(dto: FrontpageComponentStyleDto?): FrontpageComponentStyle? =
        FrontpageComponentStyle.entries.firstOrNull { it.name.equals(dto?.position, ignoreCase = true) }
}

class FrontpageComponentApiConfigConverter {
    /** A config without a path or resolver key is unusable and gives null. */
    fun convert(dto: FrontpageComponentApiConfigDto?): ApiConfig? {
        // The path is checked before the resolver key, and both must be non-blank: a path of "  "
        // gives null just as a missing one does.
        val path = dto?.path?.takeIf { it.isNotBlank() } ?: return null
        val resolverKey = dto.resolverKey?.takeIf { it.isNotBlank() } ?: return null
        // A method that names no HttpMethod entry, or no method at all, falls back to GET instead
        // of dropping the config.
        val method = HttpMethod.entries.firstOrNull { it.name.equals(dto.method, ignoreCase = true) } ?: HttpMethod.GET
        // queryParams is passed on as it came, unchecked and possibly null.
        return ApiConfig(method = method, resolverKey = resolverKey, path = path, queryParams = dto.queryParams)
    }
}

class FrontpageComponentConverter(
    private val styleConverter: FrontpageComponentStyleConverter,
    private val apiConfigConverter: FrontpageComponentApiConfigConverter,
) {
    /**
     * Style and API config are converted for every component, but only MarketGrid and
     * OrchestratedContents receive the API config and retryable; the other kinds ignore both.
     */
    fun convert(dto: FrontpageComponentDto): FrontpageComponent {
        val style = styleConverter.convert(dto.style)
        val apiConfig = apiConfigConverter.convert(dto.apiConfig)
        // A missing retryable counts as false.
        val retryable = dto.retryable ?: false
        // A DTO subclass not listed here reaches the else branch and throws
        // IllegalArgumentException, which FrontpageLayoutConfigConverter catches and turns into a
        // skipped component.
        return when (dto) {
            is SearchBarDto -> FrontpageComponent.SearchBar(style, dto.id)
            is BroadcastDto -> FrontpageComponent.Broadcast(style, dto.id)
            is MarketGridComponentDto -> FrontpageComponent.MarketGrid(style, dto.id, retryable, apiConfig)
            is ContentCardComponentDto -> FrontpageComponent.ContentCard(style, dto.id)
            is SavedSearchesComponentDto -> FrontpageComponent.SavedSearches(style, dto.id)
            is OrchestratedContentsDto -> FrontpageComponent.OrchestratedContents(style, dto.id, retryable, apiConfig)
            is TjmDto -> FrontpageComponent.TransactionJourneyMobility(style, dto.id)
            is TjtDto -> FrontpageComponent.TransactionJourneyRecommerce(style, dto.id)
            else -> throw IllegalArgumentException("Unknown front page component ${dto::class.java.simpleName}")
        }
    }
}

class FrontpageLayoutConfigConverter(
    private val componentConverter: FrontpageComponentConverter,
    private val logger: NmpLogWrapper,
) {
    /** Components that do not convert are logged and left out; a layout without id or components gives null. */
    fun convert(dto: FrontpageLayoutConfigDto): FrontpageLayout? {
        // A missing config id gives null even when every component would convert.
        val configId = dto.configId ?: return null
        // runCatching catches whatever one component's conversion throws, logs it wrapped with the
        // cause, and getOrNull makes it null so mapNotNull leaves it out; the surviving components
        // keep their order.
        val components = dto.components.orEmpty().mapNotNull { component ->
            runCatching { componentConverter.convert(component) }
                .onFailure { logger.e("FrontpageLayoutConfigConverter", Exception("convert::skipping component", it)) }
                .getOrNull()
        }
        // Three components that all throw leave an empty list and so a null layout; if one
        // survives, the layout holds just that one.
        return components.takeIf { it.isNotEmpty() }?.let { FrontpageLayout(configId, it) }
    }
}
