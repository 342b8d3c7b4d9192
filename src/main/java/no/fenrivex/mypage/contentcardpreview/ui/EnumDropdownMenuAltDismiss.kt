/*
 * Closes a dropdown by setting the shared expanded state to false on each call.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

class EnumDropdownMenuAltDismiss(
    private val expandedDelegate: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        expandedDelegate.value = false
    }
}
