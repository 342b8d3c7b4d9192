package com.oblera.nmp.recommerce.shopprofile.model

/** A shop's business verification: its company registration number, where to look it up, and whether it is verified. */
data class RecommerceShopProfileBusinessVerificationModel(
    val companyRegistrationNumber: String,
    val companyRegistrationNumberUrl: String?,
    val isVerified: Boolean,
)
