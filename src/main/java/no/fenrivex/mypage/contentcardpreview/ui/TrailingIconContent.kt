/*
 * Draws the standard exposed-dropdown trailing icon from the shared expanded flag, so the icon
 * recomposes whenever the menu opens or closes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class TrailingIconContent(
    private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = expanded.value,
        )
    }
}
