package no.fenrivex.nam2data

import java.io.Serializable

/** What the ad view tells about an ad beside its content: its id, owner and last change. */
data class Meta(
    val adId: Long,
    val ownerId: Long? = null,
    val ownerUrn: String? = null,
    val isOrganisation: Boolean = false,
    val lastUpdated: String? = null,
) : Serializable
