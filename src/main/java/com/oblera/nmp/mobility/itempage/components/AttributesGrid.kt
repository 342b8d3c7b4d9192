package com.oblera.nmp.mobility.itempage.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** One of a vehicle's key attributes: what it is (e.g. "Model year") and its value. */
data class GridAttribute(val title: String, val body: String)

/** A vehicle's key attributes in a grid of [columns] columns, each its title over its value. */
@Composable
fun AttributesGrid(attributes: List<GridAttribute>, modifier: Modifier = Modifier, columns: Int) {
    Column(modifier = modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        attributes.chunked(columns.coerceAtLeast(1)).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { attribute ->
                    Column(modifier = Modifier.weight(1f).padding(vertical = WarpTheme.dimensions.space1)) {
                        WarpText(text = attribute.title, style = WarpTextStyle.Detail)
                        WarpText(text = attribute.body, style = WarpTextStyle.BodyStrong)
                    }
                }
                repeat(columns - row.size) { Column(modifier = Modifier.weight(1f)) {} }
            }
        }
    }
}
