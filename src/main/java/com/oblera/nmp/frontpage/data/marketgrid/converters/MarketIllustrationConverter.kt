/*
 * Turns a market's icon DTO into one of three illustration kinds. MarketIllustrationConverter
 * dispatches on the type string to the matching small converter, and each of those checks the
 * fields its kind needs and gives null when one is blank. Only an unknown type is logged; a
 * missing type or a missing field gives null without a log.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketIconDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalIconIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalLogoIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIllustration

/** Picks the illustration kind by the icon's type; an unknown type or a missing part gives null. */
internal class MarketIllustrationConverter(
    private val embeddedConverter: MarketEmbeddedIllustrationConverter,
    private val externalIconConverter: MarketExternalIconIllustrationConverter,
    private val externalLogoConverter: MarketExternalLogoIllustrationConverter,
    private val logger: NmpLogWrapper,
) {
    fun convert(iconDto: MarketIconDto?): MarketIllustration? = when (iconDto?.type) {
        // Covers both a null dto and a dto without a type. The type match is case-sensitive, so
        // "Embedded" falls to the else branch and is logged.
        null -> null
        "embedded" -> embeddedConverter.convert(iconDto)
        "external_icon" -> externalIconConverter.convert(iconDto)
        "external_logo" -> externalLogoConverter.convert(iconDto)
        else -> {
            logger.e("MarketIllustrationConverter", Exception("convert::unknown icon type \"${iconDto.type}\""))
            null
        }
    }
}

internal class MarketEmbeddedIllustrationConverter {
    /**
     * warpIconName defaults to "" in the DTO, so a missing warp_icon_name ends up blank and gives
     * null.
     */
    fun convert(iconDto: MarketIconDto): MarketEmbeddedIllustration? =
        iconDto.warpIconName.takeIf { it.isNotBlank() }?.let { MarketEmbeddedIllustration(it) }
}

internal class MarketExternalIconIllustrationConverter {
    /**
     * Needs a non-blank url; the description may be null.
     */
    fun convert(iconDto: MarketIconDto): MarketExternalIconIllustration? =
        iconDto.url?.takeIf { it.isNotBlank() }?.let { MarketExternalIconIllustration(it, iconDto.description) }
}

internal class MarketExternalLogoIllustrationConverter {
    fun convert(iconDto: MarketIconDto): MarketExternalLogoIllustration? {
        // Both the dark and the bright url must be non-blank; a logo with only one of them gives
        // null rather than using it for both.
        val dark = iconDto.darkUrl?.takeIf { it.isNotBlank() } ?: return null
        val bright = iconDto.brightUrl?.takeIf { it.isNotBlank() } ?: return null
        return MarketExternalLogoIllustration(dark, bright, iconDto.description)
    }
}
