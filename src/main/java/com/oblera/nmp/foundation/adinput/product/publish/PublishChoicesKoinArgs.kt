package com.oblera.nmp.foundation.adinput.product.publish

import no.fenrivex.android.domain.AdInType

/** The ad whose publish choices a screen's view model loads, handed to it through Koin's parameters. */
data class PublishChoicesKoinArgs(val adId: Long, val adType: AdInType, val adRevision: Long)
