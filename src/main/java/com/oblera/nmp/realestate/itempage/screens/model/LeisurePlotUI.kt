package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileContentUI
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.realestate.itempage.bid.BidUI
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

/** The Compose leisure plot page's ad: the shared object-page parts and the leisure plot (shown as a plot is). */
@Immutable
data class LeisurePlotUI(
    override val gallery: GalleryUI,
    override val isLoggedIn: Boolean,
    override val isPrivateAd: Boolean,
    override val isMyOwnAd: Boolean,
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val trackingData: ObjectPageViewTracking,
    override val hasExtendedProfile: Boolean,
    val leisurePlot: PlotAdUI,
    val companyProfile: ExtendedProfileContentUI?,
    val finance: FinanceUI?,
    val advertisingData: AdvertisingData?,
    val bid: BidUI?,
    val neighbourhoodProfile: NeighborhoodProfile?,
) : AdUI {
    override fun updateGallery(position: Int): LeisurePlotUI = copy(gallery = gallery.copy(position = position))
}

/** The leisure plot page's taps are the plot page's. */
typealias LeisurePlotActionsUI = PlotActionsUI
