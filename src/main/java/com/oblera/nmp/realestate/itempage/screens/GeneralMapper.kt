package com.oblera.nmp.realestate.itempage.screens

import com.oblera.nmp.realestate.itempage.screens.model.GeneralTextUI
import com.oblera.nmp.realestate_client.model.nam2.GeneralTextDto
import com.oblera.nmp.realestate_client.model.nam2.LocationDto
import com.oblera.nmp.realestate_client.model.nam2.MoreInfoLinkDto
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI

/** The street address, then the postal code and place: "Parkveien 9, 0350 Oslo"; null when the ad gives none. */
fun LocationDto.getAddress(): String? =
    listOfNotNull(streetAddress, listOfNotNull(postalCode, postalName).joinToString(" ").ifEmpty { null })
        .joinToString(", ").ifEmpty { null }

/** The sections that the real-estate object pages share: the ad's place, its general texts and its useful links. */
class GeneralMapper {
    fun mapLocation(location: LocationDto?): AdLocation? = location?.let {
        AdLocation(
            latitude = it.position?.latitude,
            longitude = it.position?.longitude,
            postalCode = it.postalCode,
            postalName = it.postalName,
            streetAddress = it.streetAddress,
        )
    }

    /** The sections that have both a heading and a text; null when none has. */
    fun mapGeneralText(generalText: List<GeneralTextDto>?): ImmutableList<GeneralTextUI>? = generalText.orEmpty().mapNotNull { section ->
        section.heading?.let { heading -> section.text?.let { GeneralTextUI(heading = heading, text = it) } }
    }.ifEmpty { null }?.toImmutableList()

    /** The links that have an address, each under its text (or the address); null when none has. */
    fun mapUsefulLinks(links: List<MoreInfoLinkDto>?): ImmutableList<UsefulLinkUI>? = links.orEmpty().mapNotNull { link ->
        link.url?.let { UsefulLinkUI(text = link.text ?: it, url = it) }
    }.ifEmpty { null }?.toImmutableList()
}
