package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import androidx.annotation.DrawableRes

/** One row of the ad's bought products: a group's title, or a product with its remaining time. */
sealed class SelectedProductItemUIModel {
    data class GroupUIModel(val title: String) : SelectedProductItemUIModel()

    data class ProductUIModelInProgress(
        val title: String,
        val description: String?,
        val percentageDurationRemaining: Int?,
        @param:DrawableRes val icon: Int?,
    ) : SelectedProductItemUIModel()
}
