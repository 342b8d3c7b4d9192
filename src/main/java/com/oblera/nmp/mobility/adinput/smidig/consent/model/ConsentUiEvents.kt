package com.oblera.nmp.mobility.adinput.smidig.consent.model

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel

/** What the consent asks its host to do once: go on to the sales options, or go on as a tap on [GoToScreen.buttonModel] would. */
sealed interface ConsentUiEvents {
    data object GoToSalesOption : ConsentUiEvents

    data class GoToScreen(val buttonModel: TjmItemModel.Button) : ConsentUiEvents
}
