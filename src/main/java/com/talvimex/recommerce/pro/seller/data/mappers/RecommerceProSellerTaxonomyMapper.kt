/*
 * Declares conversion of a taxonomy DTO into the domain Taxonomy model.
 */
package com.talvimex.recommerce.pro.seller.data.mappers

import com.talvimex.recommerce.pro.seller.data.dtos.TaxonomyDataDto
import com.talvimex.recommerce.pro.seller.domain.models.Taxonomy

interface RecommerceProSellerTaxonomyMapper {
    fun toDomain(dto: TaxonomyDataDto): Taxonomy
}
