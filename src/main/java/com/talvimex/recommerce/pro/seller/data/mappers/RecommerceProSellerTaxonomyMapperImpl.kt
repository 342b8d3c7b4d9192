/*
 * Copies category, attributes and trade type from the taxonomy DTO into a new Taxonomy, with no
 * defaults or checks applied.
 */
package com.talvimex.recommerce.pro.seller.data.mappers

import com.talvimex.recommerce.pro.seller.data.dtos.TaxonomyDataDto
import com.talvimex.recommerce.pro.seller.domain.models.Taxonomy

class RecommerceProSellerTaxonomyMapperImpl : RecommerceProSellerTaxonomyMapper {

    override fun toDomain(dto: TaxonomyDataDto): Taxonomy {
        return Taxonomy(
            category = dto.category,
            attributes = dto.attributes,
            tradeType = dto.tradeType,
        )
    }
}
