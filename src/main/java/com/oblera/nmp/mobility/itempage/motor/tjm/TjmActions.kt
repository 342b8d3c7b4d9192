package com.oblera.nmp.mobility.itempage.motor.tjm

import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

/** What the transaction journey's banner does: a button tapped (with whether the banner is compact), the banner shown. */
data class TjmActions(
    val onButtonClicked: (button: TjmButton, collapsed: Boolean) -> Unit,
    val onBannerShown: (collapsed: Boolean) -> Unit,
)
