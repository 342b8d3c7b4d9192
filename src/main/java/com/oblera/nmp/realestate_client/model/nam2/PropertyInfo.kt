/*
 * Serializable titled content block, with an isHtml flag; every field defaults to null.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class PropertyInfo(
    val content: String? = null,
    val isHtml: Boolean? = null,
    val title: String? = null
)
