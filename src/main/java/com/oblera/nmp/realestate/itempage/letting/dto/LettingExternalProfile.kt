package com.oblera.nmp.realestate.itempage.letting.dto

/**
 * The rental provider's profile on an external letting: its name, logo and slogan, its colours
 * ("#rrggbb"), the listing's owner and its primary button (text and the action it reports).
 */
data class LettingExternalProfile(
    val providerName: String = "",
    val logo: String = "",
    val slogan: String = "",
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val ownerName: String? = null,
    val buttonText: String = "",
    val buttonAction: String = "",
)
