/*
 * Holds the Compose models of a letting-wanted ad's page: LettingWantedUI carries the shared AdUI
 * fields plus the wanted letting in LettingWantedAdUI and optional advertising.
 * LettingWantedActionsUI bundles the callbacks the page's taps invoke, some taking a String
 * argument. Unlike LettingUI, the contract here is a non-null part of the ad itself, and
 * desiredArea and propertyType are always present while most other texts are nullable. The ad
 * model keeps both a LatLng position and an AdLocation.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.AdType
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI

/** The Compose letting-wanted page's ad: the shared object-page parts and the wanted letting. */
@Immutable
data class LettingWantedUI(
    override val gallery: GalleryUI,
    override val isLoggedIn: Boolean,
    override val isPrivateAd: Boolean,
    override val isMyOwnAd: Boolean,
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val trackingData: ObjectPageViewTracking,
    override val hasExtendedProfile: Boolean,
    val lettingWanted: LettingWantedAdUI,
    val advertisingData: AdvertisingData?,
) : AdUI {
    /**
     * Changes only the gallery's position by copying, leaving the wanted letting and the other
     * fields as they were; the narrowed return type keeps the result a LettingWantedUI for the
     * caller.
     */
    override fun updateGallery(position: Int): LettingWantedUI = copy(gallery = gallery.copy(position = position))
}

/** A wanted letting as LettingWantedMapper makes it: what the renters look for, where, from when and for how many. */
@Immutable
data class LettingWantedAdUI(
    val id: AdId,
    val adType: AdType,
    val title: String?,
    val address: String?,
    val position: LatLng?,
    val locationUI: AdLocation?,
    val priceRent: String?,
    val desiredArea: String,
    val description: String?,
    val preferredRentalStartDate: String?,
    val generalText: ImmutableList<GeneralTextUI>?,
    val usefulLinks: ImmutableList<UsefulLinkUI>?,
    val isPrivateAd: Boolean,
    val furnishing: String?,
    val propertyType: String,
    val peopleCount: Int?,
    val lettingContract: LettingContractUI,
)

/** What the letting-wanted page's taps do. */
@Immutable
data class LettingWantedActionsUI(
    val metaActions: MetadataActionsUI,
    val galleryActions: GalleryActionsUI,
    val onCreateContract: (String) -> Unit,
    val onLogin: () -> Unit,
    val onOpenProfile: (String) -> Unit,
    val onSendMessage: () -> Unit,
    val onUsefulLink: (String) -> Unit,
    val openMap: () -> Unit,
)
