package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

/** One part of an ad's property information: its title and its content, plain text or HTML ([isHtml]). */
@Immutable
data class PropertyInfoUI(
    val title: String,
    val content: String,
    val isHtml: Boolean,
)
