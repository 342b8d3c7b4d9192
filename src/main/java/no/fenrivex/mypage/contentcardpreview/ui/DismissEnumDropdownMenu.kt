/*
 * Callback that closes a dropdown by setting the shared expanded flag to false.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

class DismissEnumDropdownMenu(private val expanded: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        expanded.value = false
    }
}
