/*
 * Forwards every index emitted by a flow to the selection-change callback, unchanged and in
 * emission order.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import kotlinx.coroutines.flow.FlowCollector

private class SelectedIndexCollector(
    private val onSelectedIndexChanged: (Int) -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onSelectedIndexChanged(value)
    }
}
