/*
 * Holds one composable lambda that stacks three in-progress product rows and one category row in a
 * column, with 10dp spacers between consecutive items. All product rows use the same title, info
 * and progress of 30 and differ only in their image resource.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductItemUIModel

/**
 * The lambda is kept as a val on this object, so it is created once and reused on each reference.
 */
object `ComposableSingletons$UpsaleProductItemInProgressKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UpsaleProductItemInProgress(
                model = SelectedProductItemUIModel.ProductUIModelInProgress(
                    title = "Product name",
                    info = "Description",
                    progress = 30,
                    imageResource = R.drawable.ic_product_top,
                ),
            )

            Spacer(Modifier.size(10.dp))

            // A GroupUIModel carries only a name, so this row shows the category layout placed
            // between product rows.
            UpsaleCateogryItem(
                model = SelectedProductItemUIModel.GroupUIModel("Category name"),
            )

            Spacer(Modifier.size(10.dp))

            // Identical to the first row except for the recommended icon.
            UpsaleProductItemInProgress(
                model = SelectedProductItemUIModel.ProductUIModelInProgress(
                    title = "Product name",
                    info = "Description",
                    progress = 30,
                    imageResource = R.drawable.ic_product_recommended,
                ),
            )

            Spacer(Modifier.size(10.dp))

            // imageResource accepts null, and this row shows an in-progress item with no icon at
            // all.
            UpsaleProductItemInProgress(
                model = SelectedProductItemUIModel.ProductUIModelInProgress(
                    title = "Product name",
                    info = "Description",
                    progress = 30,
                    imageResource = null,
                ),
            )
        }
    }
}
