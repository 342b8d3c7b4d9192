/*
 * Closes a dropdown menu by setting its shared expanded state to false when invoked as a callback.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

class CollapseMenu5(
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        invoke5()
    }

    fun invoke5() {
        expanded.value = false
    }
}
