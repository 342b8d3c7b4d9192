/*
 * Draws a MetadataTable in a single preview with three label and value rows.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import kotlin.collections.listOf

@Preview
@Composable
private fun InfoTablesPreview() {
    // Each MetadataItemModel is built from a label and a value, both plain strings.
    MetadataTable(
        modifier = Modifier,
        items = listOf(
            MetadataItemModel("Ad ID", "1234567"),
            MetadataItemModel("Reference", "123456"),
            MetadataItemModel("Last updated", "15. okt. 2023, 11:58"),
        )
    )
}
