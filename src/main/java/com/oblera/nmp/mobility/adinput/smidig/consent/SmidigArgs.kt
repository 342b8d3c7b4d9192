package com.oblera.nmp.mobility.adinput.smidig.consent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.domain.AdInType

/** The motor ad whose sale goes through the consent (Smidig) step after the editor, and where that step starts. */
@Parcelize
data class SmidigArgs(
    val adId: Long,
    val adType: AdInType,
    val adRevision: Long,
    val redirectPath: String,
) : Parcelable
