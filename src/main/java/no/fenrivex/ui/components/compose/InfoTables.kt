/*
 * Shows label and value pairs as a selectable two-column table, one row per MetadataItemModel in
 * list order. MetadataTable adds theme padding and hands each pair to the private TableRow, which
 * gives the label one share of the width and the value two. A preview renders two sample rows.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import theme.FinnTheme

@Composable
fun MetadataTable(
    modifier: Modifier = Modifier,
    items: List<MetadataItemModel>,
) {
    Column(modifier.padding(top = FinnTheme.dimensions.paddingSmall)) {
        // An empty list leaves only the padded, empty column.
        items.forEach { containedItem ->
            TableRow(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                label = containedItem.label,
                value = containedItem.value
            )
        }
    }
}

@Composable
private fun TableRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    SelectionContainer {
        // Merging descendants lets accessibility services read the label and value as one node.
        Row(modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
            // Weights 1 and 2 split the row's width, so a 300px row gives the label 100px and the
            // value 200px.
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f),
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = value,
                modifier = Modifier
                    .weight(2f),
                style = FinnTheme.typography.body
            )
        }
    }
}

@Preview
@Composable
private fun PreviewMetadataTable() {
    FinnTheme {
        MetadataTable(
            items = listOf(
                MetadataItemModel("Key", "Value"),
                MetadataItemModel("Key2", "Value2")
            )
        )
    }
}
