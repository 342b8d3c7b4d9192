/*
 * Holds the resolved texts and action string shown on the letting contract card.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

@Immutable
data class LettingContractUI(
    val title: String,
    val subtitle: String,
    val createContractLabel: String,
    val createContractAction: String
)
