/*
 * A Compose field that keeps its own copy of the text, seeded from query, and shows dataList as
 * given, without filtering it, as clickable rows below the field. Focus is tracked locally and
 * decides whether the rows appear.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A text field that completes what is typed: each change goes to [onQueryChanged], and the completions in
 * [dataList] show below it while it has the focus, until one is picked ([onSuggestionSelect]) or the text is one of them.
 */
@Composable
fun AutoCompleteTextField(
    modifier: Modifier = Modifier,
    dataList: List<AutocompleteItem>,
    query: String,
    placeHolder: String,
    onQueryChanged: (String) -> Unit,
    onSuggestionSelect: (AutocompleteItem) -> Unit,
) {
    // Keyed on query, so a new query from the caller resets the local text to it; while query
    // stays the same, typing changes only the local copy.
    var text by remember(query) { mutableStateOf(query) }
    var focused by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        WarpTextField(
            value = text,
            onValueChange = {
                text = it
                onQueryChanged(it)
            },
            placeholder = placeHolder,
            singleLine = true,
            modifier = Modifier.fillMaxWidth().onFocusChanged { focused = it.isFocused },
        )
        // Example: typing "Nurse" while dataList holds an item named exactly "Nurse" hides the
        // list; blank text or lost focus hides it too.
        if (focused && text.isNotBlank() && dataList.none { it.name == text }) {
            dataList.forEach { item ->
                WarpText(
                    text = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Setting the text to the picked name makes it equal to an item's
                            // name, so the list closes on the next composition.
                            text = item.name
                            onSuggestionSelect(item)
                        }
                        .padding(WarpTheme.dimensions.space1),
                )
            }
        }
    }
}
