package com.oblera.nmp.recommerce.shopprofile.model

/** A recommerce shop's profile: the organisation, its name and the slug of its profile page. */
data class RecommerceShopProfileResponse(
    val organisationId: Long,
    val name: String,
    val slug: String? = null,
)
