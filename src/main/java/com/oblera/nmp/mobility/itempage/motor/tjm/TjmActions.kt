package com.oblera.nmp.mobility.itempage.motor.tjm

import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

/** What the transaction journey's banner does: a button's address opened, the info sheet shown. */
data class TjmActions(
    val onButtonClick: (TjmButton) -> Unit,
    val onInfoClick: (Modal) -> Unit,
)
