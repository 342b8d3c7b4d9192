package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class EnumDropdownMenuTrailingIcon(
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // Reading expandedState here lets the arrow flip when the menu toggles.
        ExposedDropdownMenuDefaults.TrailingIcon(expandedState.value)
    }
}
