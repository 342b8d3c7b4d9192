/*
 * Shows a chosen value in a read-only field and lets the user replace it from a menu of strings.
 * The composable keeps only whether the menu is open; the shown value comes from the caller, so a
 * pick changes the field only once the caller passes it back in as selectedItem.
 */
package no.fenrivex.android.candidateprofile.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpIconResources

/** A field showing [selectedItem] (or the [hint]); a tap opens [suggestionList], and a pick goes to [onSuggestionSelected]. */
@Composable
fun JobProfileDropdown(
    modifier: Modifier = Modifier,
    selectedItem: String,
    hint: String,
    suggestionList: List<String>,
    onSuggestionSelected: (String) -> Unit,
) {
    // Starts closed; a tap opens it, and a pick or a dismiss closes it.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        WarpTextField(
            value = selectedItem,
            onValueChange = {},
            readOnly = true,
            label = hint,
            trailingIcon = { WarpIcon(icon = WarpIconResources.chevronDown) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Drawn after the field at the same size, this box sits on top of it and takes every tap,
        // so the read-only field never handles them.
        Box(modifier = Modifier.matchParentSize().clickable { expanded = true })
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            suggestionList.forEach { item ->
                DropdownMenuItem(text = { WarpText(text = item) }, onClick = {
                    expanded = false
                    onSuggestionSelected(item)
                })
            }
        }
    }
}
