package no.fenrivex.transactiontorget.acceptoffer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.PersistentList

import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getErrorMessage
import no.fenrivex.transactiontorget.getPhoneNumberRules
import no.fenrivex.transactiontorget.hasValidName

/**
 * Dropdown for choosing a pickup option. A selection is only passed to onPickUpDateSelected and is
 * never written into pickUpOption here, so the caller must update that state for the field to show
 * it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PickUpDropDown(
    label: String,
    pickUpOption: MutableState<PickupOption?>,
    pickUpOptions: PersistentList<PickupOption>,
    onPickUpDateSelected: (pickUpOption: PickupOption) -> Unit
) {
    // Open state is local to this composable, so the menu starts closed whenever it re-enters
    // composition.
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            // Toggles regardless of the requested state
            expanded = !expanded
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space3
            )
    ) {
        // The field's value comes only from the selected option, or is empty when none is
        // selected. Typed text is never stored, so typing non-empty input just opens the menu.
        WarpTextField(
            value = pickUpOption.value?.text ?: "",
            onValueChange = {
                if (it.isNotEmpty()) expanded = true
            },
            label = label,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Closes the menu once focus leaves, including after clearFocus() when an item
                    // is picked.
                    if (!it.isFocused) expanded = false
                },
            trailingIcon = {
                Icon(
                    if (expanded) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
                    "",
                    tint = WarpTheme.colors.icon.default
                )
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
        )

        // exposedDropdownSize(true) makes the menu as wide as the text field above it.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(color = WarpTheme.colors.background.default)
        ) {
            // With an empty list the menu still opens, but it has no rows.
            pickUpOptions.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        onPickUpDateSelected(option)
                        expanded = false
                        focusManager.clearFocus()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    WarpText(option.toString())
                }
            }
        }
    }
}

/**
 * Edits write straight into the caller's state. Validity is recomputed only on change, so both
 * flags keep their initial values until the user types.
 */
@Composable
fun NameAndMobilePhoneInputFields(
    fullName: MutableState<String>,
    mobilePhone: MutableState<String>,
    isNameValid: MutableState<Boolean>,
    isMobilePhoneValid: MutableState<Boolean>,
    nameValidationRules: ValidationRules,
    phoneValidationRules: ValidationRules,
    phoneNumberValidator: PhoneNumberValidator
) {
    Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
        WarpTextField(
            value = fullName.value,
            onValueChange = {
                fullName.value = it
                isNameValid.value = fullName.value.hasValidName(nameValidationRules)
            },
            label = stringResource(R.string.your_name_hint),
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2),
            isError = !isNameValid.value,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
                capitalization = KeyboardCapitalization.Words
            ),
            errorMessage = if (!isNameValid.value) fullName.value.getErrorMessage(
                nameValidationRules
            ) else stringResource(
                id = R.string.your_name_helper_text
            ),
        )

        // The prefix is shown apart from the input, so only the typed digits go into mobilePhone
        // and the validator. No helper text is shown when the number is valid.
        WarpTextField(
            value = mobilePhone.value,
            onValueChange = {
                mobilePhone.value = it
                isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(mobilePhone.value)
            },
            label = stringResource(R.string.your_phone_hint),
            errorMessage = if (!isMobilePhoneValid.value) getPhoneNumberRules(
                phoneValidationRules
            ).third else null,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            prefix = stringResource(R.string.mobile_number_prefix),
            isError = !isMobilePhoneValid.value,
        )
    }
}
