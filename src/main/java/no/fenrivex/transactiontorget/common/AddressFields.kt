/*
 * Compose input fields for a shipping address form, in three kinds: search-as-you-type fields for
 * street name and street number, pick-only dropdowns for floor and household, and plain text
 * fields for street address and postal code. The search fields report each keystroke upward and
 * receive results back as a State. An effect copies those results into a local suggestion list,
 * but only while the field has focus. The dropdowns list items supplied by the caller. Every field
 * hands a chosen item or new text to its callbacks. The plain fields write straight into their
 * state holders and revalidate on each change.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.PopupProperties
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import kotlinx.collections.immutable.PersistentList
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.announceSuggestionForAccessibility
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber

/**
 * Shows a street search box whose suggestions come only from streetNames, copied into the local
 * streets list by the effect below. A tapped suggestion is passed to
 * onStreetNameDropDownValueSelected.
 */
@Composable
internal fun StreetNameField(
    onStreetNameTextChange: (String) -> Unit,
    onStreetNameDropDownValueSelected: (Street) -> Unit,
    streetNames: State<List<Street>>,
    streetNameSearchText: String,
    isError: Boolean,
) {
    // Drives both the menu box and the DropdownMenu. It changes only through the effect, focus
    // loss, dismissal or selection, because the box's own expand callback does nothing.
    var expanded by remember { mutableStateOf(false) }
    // Records whether the last result handled was State.Error, so the error text can report a
    // fetch failure instead of a validation message. It is read only when isError is true.
    var isApiError by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Gates the effect: results that arrive while the field is unfocused neither open the menu nor
    // change the list.
    var isFocused by remember { mutableStateOf(false) }
    // A snapshot list kept across recompositions; it keeps the last accepted suggestions when
    // unfocused updates are skipped.
    val streets = remember { mutableStateListOf<Street>() }
    val context = LocalContext.current

    // Restarts whenever streetNames changes. An update that lands while unfocused is dropped
    // entirely, so isApiError and streets keep their earlier values.
    LaunchedEffect(key1 = streetNames) {
        if (isFocused) {
            streetNames.run {
                when (this) {
                    is State.Success -> {
                        isApiError = false
                        // Example: a Success with 3 streets opens the menu, replaces the list with
                        // those 3 and announces 3. A Success with an empty list closes the menu
                        // and clears it without an announcement.
                        expanded = data.isNotEmpty()
                        streets.clear()
                        streets.addAll(data)
                        if (expanded) {
                            announceSuggestionForAccessibility(context, data.size)
                        }
                    }

                    is State.Error -> {
                        isApiError = true
                        expanded = false
                        streets.clear()
                    }

                    else -> {
                        // Any other State variant hides the menu and empties the list but leaves
                        // isApiError as it was.
                        expanded = false
                        streets.clear()
                    }
                }
            }
        }
    }

    // Positional arguments: expanded, then an empty onExpandedChange, so tapping the anchor never
    // toggles the menu and its open state follows results alone.
    ExposedDropdownMenuBox(
        expanded,
        { },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
    ) {
        WarpTextField(
            value = streetNameSearchText,
            onValueChange = remember(onStreetNameTextChange) {
                onStreetNameTextChange
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Losing focus closes the menu. Regaining focus does not reopen it; only the
                    // next accepted result can.
                    isFocused = it.isFocused
                    if (!it.isFocused) expanded = false
                }
                .menuAnchor(MenuAnchorType.PrimaryEditable),
            label = stringResource(R.string.transactiontorget_shipping_form_street_name),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            errorText = if (isError) {
                // Chosen only when isError is true; with isError false no error text is shown,
                // even after a failed fetch.
                if (isApiError) {
                    stringResource(R.string.error_while_fetching_address_info)
                } else {
                    stringResource(R.string.street_name_field_error_text)
                }
            } else {
                null
            },
            isError = isError,
        )

        // Suggestions are only shown once something has been typed
        if (streetNameSearchText.isNotEmpty()) {
            // Non-focusable popup properties keep keyboard focus in the text field while
            // suggestions are visible, so typing continues uninterrupted.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = remember { { if (!isFocused) expanded = false } },
                properties = PopupProperties(
                    focusable = false,
                ),
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
            ) {
                streets.forEach {
                    DropdownMenuItem(
                        text = { WarpText(it.toString()) },
                        onClick = remember(onStreetNameDropDownValueSelected, it, focusManager) {
                            {
                                // Reports the choice, closes the menu, then clears focus. Clearing
                                // focus also sets isFocused false through onFocusChanged, so later
                                // results are ignored until the user focuses the field again.
                                onStreetNameDropDownValueSelected(it)
                                expanded = false
                                focusManager.clearFocus()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * A read-only dropdown for picking a floor; the field shows the selected floor's displayValue, or
 * nothing when floor is null.
 */
@Composable
internal fun FloorNumberField(
    onFloorNumberSelected: (Floor) -> Unit,
    enabled: Boolean,
    availableFloors: PersistentList<Floor>,
    floor: Floor?,
    isError: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    val context = LocalContext.current
    // Announces the new count only if the menu is already open when availableFloors changes; at
    // first composition expanded is false, so nothing is announced.
    LaunchedEffect(availableFloors) {
        if (expanded) {
            announceSuggestionForAccessibility(context, availableFloors.size)
        }
    }

    // Expand requests are ignored while disabled. The lambda is keyed on enabled so it picks up
    // the current flag when that flips.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = remember(enabled) {
            { if (enabled) expanded = it }
        },
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        DropDownTextField(
            label = stringResource(id = R.string.floor_number),
            value = floor?.displayValue.orEmpty(),
            enabled = enabled,
            errorText = stringResource(id = R.string.floor_number_error),
            textFieldModifier = Modifier
                .fillMaxWidth()
                .menuAnchor(MenuAnchorType.PrimaryNotEditable),
            onClick = remember(focusManager) {
                {
                    // Focus is cleared before opening, so any other focused input, and its
                    // keyboard, is released while the user picks a floor.
                    focusManager.clearFocus()
                    expanded = true
                }
            },
            isError = isError,
            expanded = expanded,
        )

        // With an empty list no menu is composed at all, so expanded can be true while nothing
        // appears.
        if (availableFloors.isNotEmpty()) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = remember { { expanded = false } },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
            ) {
                availableFloors.forEach {
                    DropdownMenuItem(
                        text = { WarpText(it.toString()) },
                        onClick = remember(onFloorNumberSelected, it, focusManager) {
                            {
                                // Reports the floor, then closes the menu and drops focus.
                                onFloorNumberSelected(it)
                                expanded = false
                                focusManager.clearFocus()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * The household counterpart of FloorNumberField, with the same enable, open and announce rules,
 * applied to availableHouseholds and the apartment labels.
 */
@Composable
internal fun HouseholdField(
    onHouseholdSelected: (Household) -> Unit,
    enabled: Boolean,
    availableHouseholds: PersistentList<Household>,
    household: Household?,
    isError: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    val context = LocalContext.current
    // Announces only when the household list changes while the menu is open.
    LaunchedEffect(availableHouseholds) {
        if (expanded) {
            announceSuggestionForAccessibility(context, availableHouseholds.size)
        }
    }

    // Ignores expand requests while disabled; the lambda is keyed on enabled.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = remember(enabled) {
            { if (enabled) expanded = it }
        },
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        DropDownTextField(
            label = stringResource(id = R.string.apartment_number),
            value = household?.displayValue.orEmpty(),
            enabled = enabled,
            errorText = stringResource(id = R.string.apartment_number_error),
            textFieldModifier = Modifier
                .fillMaxWidth()
                .menuAnchor(MenuAnchorType.PrimaryNotEditable),
            onClick = remember(focusManager) {
                {
                    focusManager.clearFocus()
                    expanded = true
                }
            },
            isError = isError,
            expanded = expanded,
        )

        // An empty household list composes no menu, even if expanded is true.
        if (availableHouseholds.isNotEmpty()) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = remember { { expanded = false } },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
            ) {
                availableHouseholds.forEach {
                    DropdownMenuItem(
                        text = { WarpText(it.toString()) },
                        onClick = remember(onHouseholdSelected, it, focusManager) {
                            {
                                // Reports the household, then closes the menu and drops focus.
                                onHouseholdSelected(it)
                                expanded = false
                                focusManager.clearFocus()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Works like StreetNameField for house numbers, adding isEnabled to switch the text field on or
 * off.
 */
@Composable
internal fun StreetNumberField(
    onStreetNumberTextChange: (String) -> Unit,
    onStreetNumberDropDownValueSelected: (StreetNumber) -> Unit,
    streetNumbersState: State<List<StreetNumber>>,
    searchText: String,
    isEnabled: Boolean,
    isError: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    var isApiError by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    var isFocused by remember { mutableStateOf(false) }
    val streetNumbers = remember { mutableStateListOf<StreetNumber>() }
    val context = LocalContext.current

    // Same gating as for street names: only results that arrive while focused change the list, the
    // menu and the API-error flag.
    LaunchedEffect(key1 = streetNumbersState) {
        if (isFocused) {
            streetNumbersState.run {
                when (this) {
                    is State.Success -> {
                        isApiError = false
                        // A non-empty Success opens the menu and announces the count; an empty one
                        // closes it.
                        expanded = data.isNotEmpty()
                        streetNumbers.clear()
                        streetNumbers.addAll(data)
                        if (expanded) {
                            announceSuggestionForAccessibility(context, data.size)
                        }
                    }

                    is State.Error -> {
                        // Remembers the failure so the error text can show the fetch-failure
                        // message.
                        isApiError = true
                        expanded = false
                        streetNumbers.clear()
                    }

                    else -> {
                        expanded = false
                        streetNumbers.clear()
                    }
                }
            }
        }
    }
    // An empty onExpandedChange, so the open state is driven only by results, focus and selection.
    ExposedDropdownMenuBox(
        expanded,
        { },
        modifier = Modifier
            .fillMaxWidth(),

    ) {
        WarpTextField(
            value = searchText,
            onValueChange = remember(onStreetNumberTextChange) {
                onStreetNumberTextChange
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                    // Leaving the field hides suggestions; they return only with the next result
                    // received while focused.
                    if (!focusState.isFocused) expanded = false
                }
                .menuAnchor(MenuAnchorType.PrimaryEditable),
            label = stringResource(R.string.house_number),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            errorText = if (isError) {
                // The fetch-failure message takes precedence over the house-number validation
                // message whenever isError is set.
                if (isApiError) {
                    stringResource(id = R.string.error_while_fetching_address_info)
                } else {
                    stringResource(R.string.street_number_error)
                }
            } else {
                null
            },
            isError = isError,
            enabled = isEnabled,
        )

        // Suggestions are only shown once something has been typed
        if (searchText.isNotEmpty()) {
            // A non-focusable popup keeps typing focus in the field; suggestions render only once
            // searchText is non-empty.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = remember { { if (!isFocused) expanded = false } },
                properties = PopupProperties(
                    focusable = false,
                ),
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
            ) {
                streetNumbers.forEach {
                    DropdownMenuItem(
                        text = { WarpText(it.toString()) },
                        onClick = remember(onStreetNumberDropDownValueSelected, it, focusManager) {
                            {
                                // Reports the number, closes the menu and clears focus, which also
                                // stops further results from reopening it.
                                onStreetNumberDropDownValueSelected(it)
                                expanded = false
                                focusManager.clearFocus()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * A free-text street field that writes each edit into the shared AddressState, revalidates it, and
 * then signals onValueChange without arguments.
 */
@Composable
internal fun StreetAddressField(state: AddressState, onValueChange: () -> Unit) {
    WarpTextField(
        value = state.text,
        onValueChange = remember(state, onValueChange) {
            {
                state.text = it
                // Set after the text, so isValid judges the new value rather than the old one.
                state.isError = !state.isValid()
                onValueChange()
            }
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.transactiontorget_shipping_form_street_name),
        isError = state.isError,
        errorText = if (state.isError) state.errorMessage?.let { stringResource(it) } else null,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
    )
}

/**
 * A numeric postal code field that updates PostalCodeState, revalidates it, and forwards the raw
 * text to onPostalCodeTextChange before the general onValueChange.
 */
@Composable
internal fun PostalCodeField(
    onPostalCodeTextChange: (String) -> Unit,
    state: PostalCodeState,
    onValueChange: () -> Unit,
) {
    WarpTextField(
        value = state.text,
        onValueChange = remember(onPostalCodeTextChange, state, onValueChange) {
            {
                state.text = it
                state.isError = !state.isValid()
                // The state is already updated and validated here, so both callbacks observe the
                // new text and error flag.
                onPostalCodeTextChange(it)
                onValueChange()
            }
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.transactiontorget_shipping_form_postal_code),
        isError = state.isError,
        errorText = if (state.isError) state.errorMessage else null,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
    )
}
