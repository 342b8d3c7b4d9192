/*
 * Serializable sealed base for ads; each subclass must supply adType and title.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
sealed class RealEstateAdDto {
    abstract val adType: String
    abstract val title: String?
}
