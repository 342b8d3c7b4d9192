/*
 * Bundles the handlers a letting item page can call: grouped profile, metadata, gallery and
 * viewing actions, plus single callbacks for contract creation, login, opening a profile, area
 * details, messaging, useful links and the map.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileActionsUI
import no.fenrivex.realestate.meta.MetadataActionsUI

@Immutable
data class LettingActionsUI(
    val extendedProfileActions: ExtendedProfileActionsUI,
    val metaActions: MetadataActionsUI,
    val galleryActions: GalleryActionsUI,
    val viewingsActions: ViewingActionsUI,
    val onCreateContract: (String) -> Unit,
    val onLogin: () -> Unit,
    val onOpenProfile: (String) -> Unit,
    val onReadMoreArea: () -> Unit,
    val onSendMessage: () -> Unit,
    val onUsefulLink: (String) -> Unit,
    val openMap: () -> Unit,
)
