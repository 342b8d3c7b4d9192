package com.oblera.nmp.realestateclient

import com.oblera.nmp.realestate_client.AdCompositeDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingWantedAdDto

/** A wanted letting as its object page loads it: the ad view's meta data and the ad. */
data class LettingWantedCompositeDto(
    override val meta: MetaDto,
    val lettingWantedAd: RealEstateLettingWantedAdDto,
) : AdCompositeDto
