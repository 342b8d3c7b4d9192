/*
 * Bundles a letting ad with its metadata and related data such as company profile, breadcrumbs,
 * realtor and neighborhood profiles, and meets AdCompositeDto through meta.
 */
package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto

data class ExternalLettingCompositeDto(
    override val meta: MetaDto,
    val letting: RealEstateLettingAdDto,
    val companyProfile: CompanyProfileDto?,
    val breadcrumbs: BreadcrumbsDto?,
    val realtorProfile: RealtorProfileDto?,
    val neighborhoodProfile: NeighborhoodProfileDto?,
): AdCompositeDto
