package com.oblera.nmp.foundation.adinput.product.base

import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

/** The ad whose product package the base product page manages, the package when known, the page's title and the link it came by. */
data class AdInputBaseProductState(
    val adType: AdInType,
    val adId: Long,
    val product: BaseProduct?,
    val pageTitle: String?,
    val uri: String?,
) : Serializable
