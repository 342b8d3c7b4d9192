package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

internal class EnumDropdownMenuDismiss(
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    /**
     * Closes the menu without choosing a value, leaving the selection unchanged.
     */
    override fun invoke() {
        expandedState.value = false
    }
}
