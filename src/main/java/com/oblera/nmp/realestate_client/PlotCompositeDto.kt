/*
 * Bundles one plot ad and its metadata with related sections: company, breadcrumbs, realtor,
 * neighborhood, floor plan and finance links. Only meta and plot are required. Each other section
 * is nullable, so it may be absent. Meta overrides the one property this file shows AdCompositeDto
 * requires.
 */
package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.finance.FinanceLinksDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstatePlotAdDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto

data class PlotCompositeDto(
    override val meta: MetaDto,
    val plot: RealEstatePlotAdDto,
    val companyProfile: CompanyProfileDto?,
    val breadcrumbs: BreadcrumbsDto?,
    val realtorProfile: RealtorProfileDto?,
    val neighborhoodProfile: NeighborhoodProfileDto?,
    val floorPlan: FloorPlanDto?,
    val finance: FinanceLinksDto?
) : AdCompositeDto
