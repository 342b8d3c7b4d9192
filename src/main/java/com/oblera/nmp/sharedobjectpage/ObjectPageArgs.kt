/*
 * Carries the arguments for opening an object page and can be serialized by Jackson through its
 * annotated fields or by Java serialization.
 */
package com.oblera.nmp.sharedobjectpage

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import java.io.Serializable

data class ObjectPageArgs(
    @field:JsonProperty("adId") var adId: Long,
    @field:JsonProperty("adType") var adType: String? = null,
    @field:JsonProperty("eventParams") val eventParams: Map<String, String> = emptyMap(),
    @field:JsonProperty("showBottomBar") val showBottomBar: Boolean = true,
    @field:JsonProperty("masterDetailType") val masterDetailType: MasterDetailType
) : Serializable
