/*
 * Bundles one letting ad with its meta data and optional company, breadcrumb, realtor,
 * neighborhood and floor-plan data into a single value that implements AdCompositeDto.
 */
package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto

/**
 * Only meta and letting are required; each other part is nullable, so the composite can still be
 * built when that part is absent.
 */
data class LettingCompositeDto(
    override val meta: MetaDto,
    val letting: RealEstateLettingAdDto,
    val companyProfile: CompanyProfileDto?,
    val breadcrumbs: BreadcrumbsDto?,
    val realtorProfile: RealtorProfileDto?,
    val neighborhoodProfile: NeighborhoodProfileDto?,
    val floorPlan: FloorPlanDto?,
) : AdCompositeDto
