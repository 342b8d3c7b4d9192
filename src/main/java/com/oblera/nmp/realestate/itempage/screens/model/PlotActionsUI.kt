package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileActionsUI
import no.fenrivex.realestate.meta.MetadataActionsUI

/** What the plot page's taps do. */
@Immutable
data class PlotActionsUI(
    val extendedProfileActions: ExtendedProfileActionsUI,
    val metaActions: MetadataActionsUI,
    val galleryActions: GalleryActionsUI,
    val viewingsActions: ViewingActionsUI,
    val onLogin: () -> Unit,
    val onOpenProfile: (String) -> Unit,
    val onReadMoreArea: () -> Unit,
    val onSendMessage: () -> Unit,
    val onUsefulLink: (String) -> Unit,
    val openBidUrl: (String) -> Unit,
    val openBidInfoUrl: (String) -> Unit,
    val openMap: () -> Unit,
)
