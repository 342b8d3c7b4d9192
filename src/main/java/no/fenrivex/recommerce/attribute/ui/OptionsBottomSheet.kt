/*
 * Shows a searchable, single-choice picker for a list of options inside a modal bottom sheet.
 * OptionsBottomSheet holds the search text, filters the options by label on every recomposition
 * and hands each match to OptionItem, which sends the chosen option, or null when the current
 * choice is tapped again, back through onOptionSelected. The caller owns the SheetState and
 * decides what dismissal means. The sheet calls dismissBottomSheet from the header close button,
 * from a system dismiss request and after an animated hide triggered by the Escape key.
 */
package no.fenrivex.recommerce.attribute.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.recommerce.attribute.models.SelectOption

/**
 * Renders the sheet with a header, an optional search bar, a divider and the filtered option list.
 * The sheet never closes itself. It only reports selection and dismissal through the two
 * callbacks. Any search text is kept only while this composable stays in the composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionsBottomSheet(
    modifier: Modifier = Modifier,
    label: String,
    value: SelectOption?,
    options: List<SelectOption>,
    sheetState: SheetState,
    onOptionSelected: (SelectOption?) -> Unit,
    dismissBottomSheet: () -> Unit,
    showSearch: Boolean = true,
) {
    // The TextFieldState is held inside a MutableState so that replacing it in onQueryChange
    // triggers recomposition and re-filtering.
    val searchState = remember { mutableStateOf(TextFieldState()) }
    // This is a case-insensitive substring match on the label. An empty query matches every
    // option, so the full list shows. For example, "bur" keeps "Burberry" but drops "By Lien".
    val filteredList =
        options.filter { it.label.contains(searchState.value.text, ignoreCase = true) }

    val scope = rememberCoroutineScope()
    ModalBottomSheet(
        onDismissRequest = dismissBottomSheet,
        modifier =
            modifier.onKeyEvent { keyEvent ->
                if (keyEvent.key == Key.Escape) {
                    // The hide animation runs first. invokeOnCompletion also fires if the hide
                    // coroutine is cancelled, so visibility is checked before the caller is told
                    // to dismiss.
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // If the hide did not finish, the sheet stays visible and
                        // dismissBottomSheet is skipped, which keeps caller state and sheet state
                        // in step.
                        if (!sheetState.isVisible) {
                            dismissBottomSheet()
                        }
                    }
                    true // Event was consumed
                } else {
                    false // Event was not consumed
                }
            },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
        dragHandle = {},
    ) {
        Column {
            BottomSheetHeader(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                label = label,
                onDismiss = dismissBottomSheet,
            )

            // When showSearch is false, no search field is drawn. searchState then stays empty and
            // filteredList holds every option.
            if (showSearch) {
                // Each edit builds a fresh TextFieldState with the cursor placed after the last
                // character, replacing the one held in searchState.
                OptionSearchBar(
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                    state = searchState.value,
                    onQueryChange = { query ->
                        searchState.value = TextFieldState(initialText = query, initialSelection = TextRange(query.length))
                    },
                )
            }
            HorizontalDivider(
                thickness = .5.dp,
                color = WarpTheme.colors.border.default,
            )
            LazyColumn(
                modifier = Modifier.background(WarpTheme.colors.background.default),
                contentPadding =
                    PaddingValues(vertical = WarpTheme.dimensions.space05),
            ) {
                // The secureId values are used as LazyColumn keys, so they must be unique among
                // the filtered options. Compose rejects duplicate keys at runtime.
                itemsIndexed(filteredList, key = { _, item -> item.secureId }) { index, item ->
                    OptionItem(item, value, onOptionSelected)
                    // Dividers go only between rows. With three matches, dividers follow index 0
                    // and index 1, but not the last row.
                    if (index < filteredList.lastIndex) {
                        HorizontalDivider(
                            thickness = .5.dp,
                            color = WarpTheme.colors.border.default,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the text field of the search bar from the given state. Every edit goes through
 * onQueryChange rather than into the state directly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InputField(
    state: TextFieldState,
    onQueryChange: (String) -> Unit,
) {
    val controller = LocalSoftwareKeyboardController.current
    // The field is pinned to collapsed with a no-op onExpandedChange, so it never opens the
    // full-screen search mode. Pressing the keyboard's search action only hides the soft keyboard,
    // if one is present.
    SearchBarDefaults.InputField(
        query = state.text.toString(),
        onQueryChange = onQueryChange,
        onSearch = { controller?.hide() },
        expanded = false,
        onExpandedChange = {},
        placeholder = {},
        leadingIcon = {},
        trailingIcon = {
            if (state.text.isNotEmpty()) {
                // The clear button calls clearText on the current TextFieldState in place instead
                // of going through onQueryChange. It is shown only while there is text.
                IconButton(onClick = state::clearText) {
                    WarpIcon(WarpIconResources.close, Modifier, WarpTheme.dimensions.icon.small)
                }
            }
        },
        colors = inputFieldColors(),
    )
}

/**
 * Draws a close button followed by the sheet title. Tapping the button calls onDismiss directly,
 * with no hide animation.
 */
@Composable
private fun BottomSheetHeader(
    modifier: Modifier = Modifier,
    label: String,
    onDismiss: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        IconButton(onClick = onDismiss) {
            WarpIcon(WarpIconResources.close, Modifier, WarpTheme.dimensions.icon.small)
        }
        WarpText(label, modifier = Modifier.align(Alignment.CenterVertically), style = WarpTextStyle.BodyStrong)
    }
}

/**
 * Draws one option row in one of two forms, depending on whether it is the current selection. The
 * check uses SelectOption equality rather than identity.
 */
@Composable
private fun OptionItem(
    option: SelectOption,
    selectedOption: SelectOption?,
    onOptionSelected: (SelectOption?) -> Unit,
) {
    // The selected row is highlighted and shows a close icon. Tapping it reports null, which
    // clears the selection instead of choosing the option again.
    if (option == selectedOption) {
        // The clickable modifier comes before padding, so the whole highlighted area, padding
        // included, responds to taps.
        Row(
            modifier =
                Modifier
                    .background(WarpTheme.colors.background.selected)
                    .fillMaxWidth()
                    .clickable(
                        onClickLabel = null,
                        role = Role.Button,
                        onClick = { onOptionSelected(null) },
                    ).padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                OptionText(option = option)
            }
            WarpIcon(
                WarpIconResources.close,
                Modifier.padding(start = WarpTheme.dimensions.space05),
                WarpTheme.dimensions.icon.small,
            )
        }
    } else {
        // An unselected row reports its own option when tapped. It has no trailing icon, so the
        // row has no weighted layout.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClickLabel = null,
                        role = Role.Button,
                        onClick = { onOptionSelected(option) },
                    ).padding(WarpTheme.dimensions.space2),
        ) {
            OptionText(option = option)
        }
    }
}

/**
 * Maps theme colours onto the text field. Focused and unfocused states share the same text and
 * container colours, so focus does not change the field's look.
 */
@Composable
private fun inputFieldColors() =
    TextFieldDefaults.colors(
        focusedTextColor = WarpTheme.colors.text.default,
        unfocusedTextColor = WarpTheme.colors.text.default,
        disabledTextColor = WarpTheme.colors.text.disabled,
        focusedContainerColor = WarpTheme.colors.background.subtle,
        unfocusedContainerColor = WarpTheme.colors.background.subtle,
        cursorColor = WarpTheme.colors.icon.default,
        focusedLabelColor = WarpTheme.colors.text.subtle,
        unfocusedLabelColor = WarpTheme.colors.text.subtle,
        focusedPlaceholderColor = WarpTheme.colors.text.placeholder,
        unfocusedPlaceholderColor = WarpTheme.colors.text.placeholder,
    )

/**
 * Shows the option's label. The description is added below it in caption style only when it is
 * non-null.
 */
@Composable
private fun OptionText(option: SelectOption) {
    WarpText(option.label)
    option.description?.let {
        WarpText(
            it,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Wraps InputField in a Material SearchBar that is always collapsed, so its content slot is empty.
 * The window insets are zeroed so the bar adds no system-bar padding inside the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionSearchBar(
    modifier: Modifier = Modifier,
    state: TextFieldState,
    onQueryChange: (String) -> Unit,
) {
    SearchBar(
        inputField = {
            InputField(
                state = state,
                onQueryChange = onQueryChange,
            )
        },
        expanded = false,
        onExpandedChange = { },
        modifier = modifier.padding(bottom = WarpTheme.dimensions.space1).fillMaxWidth(),
        shape = WarpTheme.shapes.roundedMedium,
        colors =
            SearchBarDefaults.colors(
                WarpTheme.colors.background.subtle,
            ),

        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        content = {},
    )
}

/**
 * This preview shows the sheet with search enabled and one option preselected by passing an equal
 * SelectOption instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun OptionsBottomSheetPreview() {
    val list =
        listOf(
            SelectOption(9045, "Billebeino", null),
            SelectOption(9050, "Blaa", null),
            SelectOption(9517, "Boohoo", null),
            SelectOption(547, "Brandy Melville", null),
            SelectOption(9067, "Burberry", null),
            SelectOption(1412, "By Lien", null),
            SelectOption(478, "By Malina", null),
        )
    NMPTheme {
        OptionsBottomSheet(
            label = "Merke",
            value = SelectOption(547, "Brandy Melville", null),
            options = list,
            sheetState = rememberStandardBottomSheetState(),
            onOptionSelected = {},
            dismissBottomSheet = {},
        )
    }
}

/**
 * This preview shows the sheet with search hidden and options that carry descriptions, so the
 * two-line OptionText layout and the selected-row style with a description can be checked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun ConditionOptionsBottomSheetPreview() {
    val list =
        listOf(
            SelectOption(1, "Helt ny - Uåpnet/med lapp", "Varen er ubrukt, uåpnet og har fortsatt original merkelapp."),
            SelectOption(2, "Som ny - Ikke synlig brukt", "Varen er brukt svært lite og fremstår som ny uten tegn til slitasje."),
            SelectOption(3, "Pent brukt - I god stand", "Varen er brukt noen ganger, men er fortsatt i god stand uten større merker."),
            SelectOption(4, "Godt brukt - Synlig brukt", "Varen viser tydelige tegn på bruk, men er fortsatt fullt brukbar."),
            SelectOption(5, "Må fikses - Noen mangler/ødelagte deler", "Varen har skader eller mangler som krever reparasjon eller utskifting av deler."),
        )
    NMPTheme {
        OptionsBottomSheet(
            label = "Tilstand",
            value =
                SelectOption(
                    5,
                    "Må fikses - Noen mangler/ødelagte deler",
                    "Varen har skader eller mangler som krever reparasjon eller utskifting av deler.",
                ),
            options = list,
            sheetState = rememberStandardBottomSheetState(),
            onOptionSelected = {},
            dismissBottomSheet = {},
            showSearch = false
        )
    }
}
