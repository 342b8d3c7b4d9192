/*
 * Previews ExpandableListScreen in two states, a long list of generated items and an empty list.
 * This lets the collapsed long list and the empty-list message be inspected in the IDE without
 * running the app.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.equipment

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ExpandableListScreenWithItemsPreview() {
    // Makes "Item 1" to "Item 150", far more than the 14 items asked to be visible at first.
    val items = (1..150).map { "Item $it" }
    ExpandableListScreen(
        items = items,
        initialNumberOfVisibleItems = 14,
        editItemsText = "Edit items",
        addItemsText = "Add items",
        showAllText = "Show all",
        noItemsText = "No items selected",
        onButtonClick = {}
    )
}

@Preview
@Composable
private fun ExpandableListScreenEmptyPreview() {
    val items: List<String> = emptyList()
    ExpandableListScreen(
        items = items,
        initialNumberOfVisibleItems = 14,
        editItemsText = "Edit items",
        addItemsText = "Add items",
        showAllText = "Show all",
        noItemsText = "No items selected",
        onButtonClick = {}
    )
}
