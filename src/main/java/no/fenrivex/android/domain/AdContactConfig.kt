package no.fenrivex.android.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** How the user can contact the seller of an ad, as the ad-contact-config service answers. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdContactConfig(
    val type: String = "",
    @get:JsonProperty("isOwner") @param:JsonProperty("isOwner") val isOwner: Boolean = false,
    val eidStatus: EIDStatus? = null,
    val trackingCategory: String = "",
    val ownerName: String? = null,
    val ownerRatingScore: String? = null,
    val ownerProfilePicturePath: String? = null,
    val anonymous: Boolean = false,
    val ownerMemberSince: Int = 0,
    val ownerEidVerified: Boolean = false,
    val ownerRatingCount: Int = 0,
    val legalText: String? = null,
) : Serializable
