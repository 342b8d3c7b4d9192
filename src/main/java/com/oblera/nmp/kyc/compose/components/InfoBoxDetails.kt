/*
 * Holds an info box's title, text, optional link and click callback, and alert type, defaulting to
 * Info.
 */
package com.oblera.nmp.kyc.compose.components

import com.oblera.nmp.warp.components.WarpAlertType

data class InfoBoxDetails(
    val title: String,
    val text: String,
    val link: String? = null,
    val onInfoClick: (() -> Unit)? = null,
    val boxType: WarpAlertType = WarpAlertType.Info
)
