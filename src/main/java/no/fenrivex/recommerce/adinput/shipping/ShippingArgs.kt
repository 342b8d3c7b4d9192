package no.fenrivex.recommerce.adinput.shipping

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.domain.AdInType

/** The ad whose shipping is set up after the editor, as the shipping destination's argument. */
@Parcelize
data class ShippingArgs(
    val adId: Long,
    val adType: AdInType,
    val adRevision: Long,
    val editMode: Boolean,
) : Parcelable
