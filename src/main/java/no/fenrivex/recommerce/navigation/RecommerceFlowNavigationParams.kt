package no.fenrivex.recommerce.navigation

import java.io.Serializable

/** The argument of each step of the item creation flow: the item and the values gathered for the editor. */
data class RecommerceFlowNavigationParams(
    val adId: Long,
    val defaultValues: Map<String, Any>? = null,
) : Serializable
