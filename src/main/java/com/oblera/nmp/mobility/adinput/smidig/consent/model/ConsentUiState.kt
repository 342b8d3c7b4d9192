package com.oblera.nmp.mobility.adinput.smidig.consent.model

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel

/** What the consent screen shows below its top bar: a spinner, one of the consent's screens, or the BankID web page. */
sealed interface ConsentUiState {
    data object Loading : ConsentUiState

    data class Page(val screen: TjmScreenModel) : ConsentUiState

    data class ExternalUrl(val externalUrl: String, val overrideUrlPaths: List<String>) : ConsentUiState
}
