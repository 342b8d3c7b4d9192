/*
 * Holds the immutable Compose models of a letting ad's page. LettingUI carries the fields every
 * object page shares through AdUI, the letting's own content in LettingAdUI, and nullable extra
 * sections such as the company profile, advertising, contract and neighbourhood profile. The
 * @Immutable marks promise Compose that no property changes after construction, so any change,
 * such as a new gallery position, comes as a new instance through updateGallery.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileContentUI
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import com.oblera.nmp.realestate.itempage.letting.RealEstateSizeUI
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI
import no.fenrivex.realestate.viewings.ViewingItemData

/** The Compose letting page's ad: the shared object-page parts, the letting itself and its optional sections. */
@Immutable
data class LettingUI(
    override val gallery: GalleryUI,
    override val isLoggedIn: Boolean,
    override val isPrivateAd: Boolean,
    override val isMyOwnAd: Boolean,
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val trackingData: ObjectPageViewTracking,
    override val hasExtendedProfile: Boolean,
    val letting: LettingAdUI,
    val companyProfile: ExtendedProfileContentUI?,
    val advertisingData: AdvertisingData?,
    val lettingContract: LettingContractUI?,
    val neighbourhoodProfile: NeighborhoodProfile?,
) : AdUI {
    /**
     * Moves the gallery to another image by copying: only the gallery's position changes, and
     * every other property keeps the same value, so a call with 3 gives an equal LettingUI except
     * for gallery.position = 3. The return type is narrowed to LettingUI so callers keep the
     * concrete type without a cast.
     */
    override fun updateGallery(position: Int): LettingUI = copy(gallery = gallery.copy(position = position))
}

/** A letting's own content, top to bottom as the letting page shows it. */
@Immutable
data class LettingAdUI(
    val videoUrl: String?,
    val virtualViewingUrl: String?,
    val floorPlan: ImmutableList<String>?,
    val isDisposed: Boolean,
    val title: String?,
    val address: String?,
    val price: RealEstatePriceUI,
    val keyInfo: KeyInfoModel,
    val size: RealEstateSizeUI,
    val facilities: String?,
    val description: String?,
    val propertyInfo: ImmutableList<PropertyInfoUI>?,
    val generalText: ImmutableList<GeneralTextUI>?,
    val viewings: ImmutableList<ViewingItemData>?,
    val usefulLinks: ImmutableList<UsefulLinkUI>?,
    val location: AdLocation?,
)
