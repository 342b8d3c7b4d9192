/*
 * Describes the shared item-page ad model: gallery, login and ownership flags, metadata and
 * tracking values, plus updateGallery, which returns an AdUI for a gallery position; being sealed,
 * its implementations stay in this module and package.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.realestate.meta.MetadataModelUI

@Immutable
sealed interface AdUI {
    val gallery: GalleryUI
    val isLoggedIn: Boolean
    val isPrivateAd: Boolean
    val isMyOwnAd: Boolean
    val meta: MetadataModelUI
    val pulseVertical: PulseVertical
    val trackingData: ObjectPageViewTracking
    val hasExtendedProfile: Boolean
    fun updateGallery(position: Int): AdUI
}
