/*
 * Converts seller draft DTOs to domain drafts field by field and hands taxonomy to the injected
 * taxonomy mapper. The list overload maps each element through the single-item version, which
 * keeps the input order.
 */
package com.talvimex.recommerce.pro.seller.data.mappers

import com.talvimex.recommerce.pro.seller.data.dtos.RecommerceProSellerDraftDto
import com.talvimex.recommerce.pro.seller.domain.models.RecommerceProSellerDraft

class RecommerceProSellerDraftMapperImpl(
    private val taxonomyMapper: RecommerceProSellerTaxonomyMapper
) : RecommerceProSellerDraftMapper {

    /**
     * A null pictureUrls becomes an empty list, and a null taxonomyData leaves taxonomy null, so
     * the taxonomy mapper runs only when data is present.
     */
    override fun toDomain(dto: RecommerceProSellerDraftDto): RecommerceProSellerDraft {
        return RecommerceProSellerDraft(
            syiId = dto.syiId,
            createdDate = dto.createdDate,
            modifiedDate = dto.modifiedDate,
            status = dto.status,
            pictureUrls = dto.pictureUrls ?: emptyList(),
            title = dto.title,
            description = dto.description,
            price = dto.price,
            url = dto.url,
            taxonomy = dto.taxonomyData?.let { taxonomyMapper.toDomain(it) }
        )
    }

    /**
     * An empty input yields an empty list.
     */
    override fun toDomain(dtoList: List<RecommerceProSellerDraftDto>): List<RecommerceProSellerDraft> {
        return dtoList.map { toDomain(it) }
    }
}
