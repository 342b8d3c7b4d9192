/*
 * Draws the standard dropdown arrow for the location field; because it reads expanded.value, it
 * recomposes and flips whenever the menu opens or closes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class LocationTrailingIcon(
    private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
    }
}
