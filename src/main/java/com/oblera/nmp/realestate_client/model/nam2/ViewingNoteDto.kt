/*
 * Holds one optional viewing note; a missing key decodes to null.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class ViewingNoteDto(
    val note: String? = null,
)
