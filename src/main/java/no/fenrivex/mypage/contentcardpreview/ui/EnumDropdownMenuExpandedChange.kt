/*
 * Callback object that copies each requested expanded flag into the shared menu state.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

internal class EnumDropdownMenuExpandedChange(
    private val expandedState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        expandedState.value = expanded
    }
}
