package com.oblera.nmp.mobility.adinput.smidig.consent.model

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel

/**
 * The guided listing's consent as SmidigService gives it: its screens, and the paths that the BankID web page
 * redirects back to when it is done, which the app takes over.
 */
data class ConsentModel(
    val screens: List<TjmScreenModel> = emptyList(),
    val overrideUrlPaths: List<String> = emptyList(),
)
