package com.oblera.nmp.kyc.ui.model

/** Whether the simplified KYC applies to the user, and whether the eID must still come first (see SimplifiedKycResponse). */
data class SimplifiedKycUiModel(
    val simplifiedKyc: Boolean,
    val mustEidFirst: Boolean,
)
