/*
 * Draws one dropdown for each node on the selected path that has children, stacked in a column
 * with spacing between them. Each dropdown gets the next chosen item below its node, plus the
 * model's predicted values and lock state, and passes a new choice to saveWidgetId.
 * canShowViolationMessage decides which dropdowns get the model's violation message.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.adinput.admodel.model.ManagedSelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedValueNode

import no.fenrivex.kotlinext.isNotNullOrEmpty

import theme.FinnTheme

@Composable
public fun ManagedSelectWidget(modifier: Modifier = Modifier, model: ManagedSelectWidgetModel, saveWidgetId: (ManagedValueNode) -> Unit) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        model.selectedNodePath.forEachIndexed { index, currentNode ->
            SpaceBetweenDropdowns(index)
            // A leaf on the path gets no dropdown, so a path ending in a leaf shows one dropdown
            // fewer than it has nodes.
            if (currentNode.children.isNotNullOrEmpty()) {
                ManagedSelectDropdown(
                    model.getNextSelectedItem(currentNode),
                    currentNode,
                    { newNode -> saveWidgetId(newNode) },
                    if (canShowViolationMessage(index, model.selectedNodePath)) model.violationMessage else null,
                    model.predictedValues,
                    model.isLocked,
                )
            }
        }
    }
}

/**
 * Example: a 3-node path whose last node has children gives true only for index 2. If the last
 * node is a leaf, every index qualifies, but the leaf renders no dropdown.
 */
public fun canShowViolationMessage(currentIndex: Int, selectedNodePath: List<ManagedValueNode>): Boolean =
    currentIndex == selectedNodePath.lastIndex || isFullyFilled(selectedNodePath)

/**
 * last() throws on an empty list. The widget's loop never runs for an empty path, so it never
 * calls this with one.
 */
private fun isFullyFilled(selectedNodePath: List<ManagedValueNode>) = selectedNodePath.last().children.isNullOrEmpty()

@Composable
public fun SpaceBetweenDropdowns(index: Int) {
    if (index != 0) {
        Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
}
