/*
 * Viewing with date, from, to and note, each null when its key is absent.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class ViewingDto(
    val date: String? = null,
    val from: String? = null,
    val note: String? = null,
    val to: String? = null,
)
