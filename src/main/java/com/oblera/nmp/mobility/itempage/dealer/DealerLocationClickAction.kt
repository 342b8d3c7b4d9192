/*
 * Handles a click on a dealer location's map link. When both coordinates are present it opens a
 * geo: URI with a view intent through ActivityUtils.safeStartActivity, and it then records a click
 * tracking event. It is a () -> Unit class so it can be remembered and passed as a card callback.
 */
package com.oblera.nmp.mobility.itempage.dealer

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.organisation.OtherLocation
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils

class DealerLocationClickAction(
    private val otherLocation: OtherLocation,
    private val viewModel: DealerBrandingViewModel,
    private val adId: Long,
    private val pulseVertical: PulseVertical,
    private val categoryTracking: String,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        otherLocation
            ?.location
            ?.coordinates
            ?.latitude
            ?.toDouble()
            ?.let { latitude ->
                otherLocation?.let { location ->
                    location.location
                        ?.coordinates
                        ?.longitude
                        ?.toDouble()
                        ?.let { longitude ->
                            val uri =
                                Uri.parse(
                                    "geo:" +
                                        latitude +
                                        "," +
                                        longitude +
                                        "?q=" +
                                        latitude +
                                        "," +
                                        longitude +
                                        "(" +
                                        Uri.encode(location.location?.street.toString()) +
                                        ")",
                                )
                            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                            ActivityUtils.safeStartActivity(context, mapIntent)
                        }
                }
            }
        // Tracking runs on every click, whether or not a map was opened; url is the location's
        // branding page link and may be null.
        viewModel.pulseTrackerHelper.track(
            MotorTrackingImpl.trackClickOnDealersLocationOnCards(
                adId = adId,
                url = otherLocation.dealerBrandingPage?.linkUrl,
                vertical = pulseVertical,
                listingTypePro = true,
                category = categoryTracking,
                objectElementType = "",
                position = "Dealer Branding Page",
            ),
        )
    }
}
