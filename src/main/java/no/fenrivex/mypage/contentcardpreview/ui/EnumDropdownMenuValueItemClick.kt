/*
 * Item click handler that reports its bound enum value, then closes the menu by clearing the
 * expanded state.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

internal class EnumDropdownMenuValueItemClick(
    private val onValueSelected: (Enum<*>) -> Unit,
    private val value: Enum<*>,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueSelected(value)
        expandedState.value = false
    }
}
