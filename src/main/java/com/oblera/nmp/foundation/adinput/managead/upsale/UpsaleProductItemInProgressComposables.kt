/*
 * Stacks sample in-progress upsale rows with a category header among them, separated by equal
 * spacers. The rows show a top icon, a recommended icon and no icon. All rows share the same name,
 * description and end value, so only the icon changes between them.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R

internal val upsaleProductItemInProgressContent: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The gap is kept as a plain number and turned into dp at each spacer, so every gap is
        // 10dp. endDate is the same value handed to every row.
        val paddingValue = 10
        val endDate: Int = 30

        UpsaleProductItemInProgress(
            product = SelectedProductItemUIModel.ProductUIModelInProgress(
                name = "Product name",
                description = "Description",
                endDate,
                iconId = R.drawable.ic_product_top
            )
        )

        Spacer(modifier = Modifier.size(paddingValue.dp))

        // The category header sits between the first and second product rows and takes only a
        // name.
        UpsaleCateogryItem(
            group = SelectedProductItemUIModel.GroupUIModel(
                name = "Category name"
            )
        )

        Spacer(modifier = Modifier.size(paddingValue.dp))

        UpsaleProductItemInProgress(
            product = SelectedProductItemUIModel.ProductUIModelInProgress(
                "Product name",
                "Description",
                endDate,
                R.drawable.ic_product_recommended
            )
        )

        Spacer(modifier = Modifier.size(paddingValue.dp))

        // A null icon id gives the row with no icon.
        UpsaleProductItemInProgress(
            product = SelectedProductItemUIModel.ProductUIModelInProgress(
                "Product name",
                "Description",
                endDate,
                null
            )
        )
    }
}
