/*
 * Draws the standard exposed-dropdown arrow. Because invoke reads the shared expanded flag, the
 * icon recomposes and flips whenever the menu opens or closes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class EnumDropdownMenuTrailingIcon(
    private val expandedDelegate: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedDelegate.value)
    }
}
