package com.oblera.nmp.realestate.itempage.letting

import android.content.Context
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.Viewing
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import java.util.Date

/** What the external letting page (a letting listed by a rental provider) shows, top to bottom. */
@Immutable
data class ExternalLettingUIModel(
    val gallery: ImmutableList<ImageUI>?,
    val isDisposed: Boolean,
    val meta: MetadataModelUI,
    val profile: LettingExternalProfileUI?,
    val title: String?,
    val address: String?,
    val price: RealEstatePriceUI,
    val div: KeyInfoModel,
    val size: RealEstateSizeUI,
    val facilities: String?,
    val description: String?,
    val viewings: List<Viewing>?,
    val location: AdLocation?,
    val neighborhoodProfile: NeighborhoodProfile?,
    val pulseVertical: PulseVertical,
) {
    companion object
}

/** What the external letting page's taps do. */
@Immutable
data class ExternalLettingUIActionModel(
    val onOpenFullscreenGallery: (images: List<ImageUI>, index: Int) -> Unit,
    val lettingPrimaryAction: (action: String) -> Unit,
    val lettingSecondaryAction: (action: String) -> Unit,
    val openLink: (url: String) -> Unit,
    val openAddress: () -> Unit,
    val onLinkClicked: () -> Unit,
    val viewingLinkAction: (url: String) -> Unit,
    val createCalendarEvent: (context: Context, viewing: String, startTime: String?, endTime: String?, date: Date?) -> Unit,
    val openMap: (latitude: Double, longitude: Double, markerName: String, markerIconIsMultipleLocation: Boolean, adId: Long) -> Unit,
    val openReportAdScreen: () -> Unit,
    val openUrl: (url: String) -> Unit,
)

/**
 * The rental provider's card: its logo and colours, name and slogan, the listing's owner, its primary and contract
 * buttons (each reporting its action) and its useful links.
 */
@Immutable
data class LettingExternalProfileUI(
    val logo: String,
    val bgColor: Color,
    val textColor: Color,
    val providerName: String,
    val providerSlogan: String,
    val owner: Owner?,
    val button: Button,
    val contractButton: Button?,
    val infoTitle: String?,
    val infoUrls: List<InfoUrl>,
) {
    data class Owner(val name: String?, val description: String?)

    data class Button(val text: String, val action: String, val textColor: Color, val bgColor: Color)

    data class InfoUrl(val title: String, val url: String)
}

/**
 * A letting's prices: the suggested price, the cost table (label, value and the explanation its info icon opens)
 * and what the rent includes.
 */
@Immutable
data class RealEstatePriceUI(
    val suggestion: LabelValue?,
    val costProperties: List<Triple<String, String, RealEstateLabelValueInfo?>>,
    val includes: LabelValue?,
) {
    data class LabelValue(val label: String, val value: String)
}

/** The explanation of a price entry, shown in the info sheet. */
@Immutable
data class RealEstateLabelValueInfo(val title: String, val description: String)

/** A letting's size section: its description (HTML), when there is one. */
@Immutable
data class RealEstateSizeUI(val description: String?)

/** Whether the external letting page's info sheet shows, and for which price entry. */
sealed interface ExternalInfoSheet {
    data object Hide : ExternalInfoSheet

    data class Show(val info: RealEstateLabelValueInfo) : ExternalInfoSheet
}
