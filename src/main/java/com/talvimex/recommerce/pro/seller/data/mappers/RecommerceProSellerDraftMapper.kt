/*
 * Declares conversion of seller draft DTOs into domain drafts, either one at a time or as a whole
 * list.
 */
package com.talvimex.recommerce.pro.seller.data.mappers

import com.talvimex.recommerce.pro.seller.data.dtos.RecommerceProSellerDraftDto
import com.talvimex.recommerce.pro.seller.domain.models.RecommerceProSellerDraft

interface RecommerceProSellerDraftMapper {
    fun toDomain(dto: RecommerceProSellerDraftDto): RecommerceProSellerDraft
    fun toDomain(dtoList: List<RecommerceProSellerDraftDto>): List<RecommerceProSellerDraft>
}
