/*
 * Holds one selected product row with its optional child product rows.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

data class SelectedProductUIModel(
    val parentItem: SelectedProductItemUIModel,
    val childItems: List<SelectedProductItemUIModel.ProductUIModelInProgress>?
)
