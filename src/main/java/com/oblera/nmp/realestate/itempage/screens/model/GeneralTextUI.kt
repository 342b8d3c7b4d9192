package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

/** One part of an ad's general text: its heading and its text (HTML). */
@Immutable
data class GeneralTextUI(
    val heading: String,
    val text: String,
)
