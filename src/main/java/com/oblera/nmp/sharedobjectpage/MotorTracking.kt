/*
 * Declares tracking calls for clicks and reads on a motor ad page, each taking the ad id, target
 * url and vertical.
 */
package com.oblera.nmp.sharedobjectpage

import android.content.Context
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

interface MotorTracking {

    fun trackClickOnDeliveryWithGire(adId: Long, url: String, vertical: PulseVertical): PulseEvent

    fun trackClickOnCheckEUControl(adId: Long, url: String, vertical: PulseVertical): PulseEvent

    fun trackClickOnCheckLiens(adId: Long, url: String, vertical: PulseVertical): PulseEvent

    /**
     * Unlike the click methods, the read methods take a Context and a profile flag and return no
     * event.
     */
    fun trackReadAboutClaimRights(context: Context, adId: Long, hasExtendedProfile: Boolean, url: String, vertical: PulseVertical)

    fun trackReadWarrantyGuide(context: Context, adId: Long, hasExtendedProfile: Boolean, url: String, vertical: PulseVertical)
}
