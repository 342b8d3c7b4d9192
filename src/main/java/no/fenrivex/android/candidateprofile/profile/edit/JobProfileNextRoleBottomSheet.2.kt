/*
 * Builds the bottom-sheet form for editing a candidate's next role: a header row, a job-title
 * autocomplete field, an employment-type dropdown and a save button. NextRoleBottomSheetContent
 * keeps the title and type in remembered state. The embedded GenericAutocompleteView writes typed
 * or picked text into the title state, and JobTypeDropdown reports its picked type through a
 * callback into the type state. Save hands both values to onClickSave only when the title is not
 * blank, while delete and cancel go straight to the caller's callbacks.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R as DnaR
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Shows the chosen employment type in a read-only outlined field and opens a menu of the next-role
 * subset when tapped. The shown text is seeded once from employmentType, because remember has no
 * key, so passing a different argument later does not reset it.
 */
@Composable
internal fun JobTypeDropdown(
    employmentType: EmploymentType,
    onClickSelect: (EmploymentType) -> Unit,
) {
    val expanded = remember { mutableStateOf(false) }
    // Holds display strings rather than enum values and is rebuilt on every recomposition; a
    // picked string is mapped back to a type with EmploymentType.from.
    val nextRoleTypeList = EmploymentType.nextRoleSubset().map { it.value }
    val selectedText = remember { mutableStateOf(employmentType.value) }
    // Field size in pixels, starting at Size.Zero, so the menu width is 0 dp until the first
    // layout pass reports a real size.
    val textFieldSize = remember { mutableStateOf(Size.Zero) }
    val icon =
        if (expanded.value) {
            Icons.Filled.ArrowDropUp
        } else {
            Icons.Filled.ArrowDropDown
        }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        // With enabled set to false the user cannot type into the field, so the clickable modifier
        // is what opens the menu, and selectedText changes through menu picks.
        OutlinedTextField(
            value = selectedText.value,
            onValueChange = { selectedText.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // Recorded on each layout pass so the menu below can match the field's width.
                    textFieldSize.value = it.size.toSize()
                }
                .clickable(
                    enabled = true,
                    onClick = {
                        expanded.value = true
                    },
                ),
            enabled = false,
            textStyle = FinnTheme.typography.body,
            label = { Text(stringResource(R.string.nexct_blank_type_reason_role_select_text)) },
            trailingIcon = {
                Icon(
                    imageVector = icon,
                    contentDescription = stringResource(R.string.drop_down_icon_content_desc),
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                expanded.value = !expanded.value
                            },
                        ),
                )
            },
        )
        // Converts the stored pixel width to dp with the current density; for example, 1080 px at
        // density 3 gives a 360 dp wide menu. Tapping outside the menu closes it without a
        // selection.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .width(with(LocalDensity.current) { textFieldSize.value.width.toDp() }),
        ) {
            // Each item updates the shown text, reports a type and closes the menu. If
            // EmploymentType.from returns null for the string, FULL_TIME is reported while the
            // field still shows the picked string.
            nextRoleTypeList.forEach { itemText ->
                DropdownMenuItem(
                    onClick = {
                        selectedText.value = itemText
                        val type = EmploymentType.from(itemText)
                        onClickSelect(type ?: EmploymentType.FULL_TIME)
                        expanded.value = false
                    },
                ) {
                    Text(
                        text = itemText,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body,
                    )
                }
            }
        }
    }
}

/**
 * Lays out the edit sheet and gathers the title and employment type until the user saves, deletes
 * or cancels.
 */
@Composable
internal fun NextRoleBottomSheetContent(
    previousRole: String,
    previousRoleType: EmploymentType,
    onClickClose: () -> Unit,
    onClickSave: (title: String, type: EmploymentType) -> Unit,
    onClickDelete: () -> Unit,
) {
    // Both states are seeded once from the arguments and then change only through the autocomplete
    // listeners and the dropdown callback.
    var title = remember { mutableStateOf(previousRole) }
    var typeState = remember { mutableStateOf(previousRoleType) }

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The delete button appears only when a previous role exists. Otherwise a weight-1
            // spacer keeps the 1:2:1 split with the title and cancel button. The button itself has
            // no weight, so when it is shown, the title and cancel split the remaining width 2:1.
            if (previousRole.isNotNullOrEmpty()) {
                FinnBorderlessButton(
                    modifier = Modifier.wrapContentSize(),
                    style = ButtonStyle.Destructive(),
                    isEnabled = true,
                    text = stringResource(DnaR.string.delete),
                    iconConfig = IconConfig(
                        drawableId = DnaR.drawable.ic_trashcan,
                    ),
                    onClick = onClickDelete,
                )
            } else {
                Spacer(
                    modifier = Modifier.weight(1f),
                )
            }
            Text(
                text = stringResource(R.string.next_role_item_title_text),
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .weight(2f)
                    .padding(
                        all = FinnTheme.dimensions.paddingMedium,
                    ),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong,
            )
            FinnBorderlessButton(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd)
                    .weight(1f),
                style = ButtonStyle.Primary(),
                isEnabled = true,
                text = stringResource(DnaR.string.cancel),
                onClick = onClickClose,
            )
        }
        Text(
            text = stringResource(R.string.next_role_employment_title_subtext),
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.body,
        )
        // The factory runs when the view is created, so the hint, starting text and listeners are
        // set up at that point. Later changes to title are not written back into the view.
        AndroidView(
            factory = { context ->
                GenericAutocompleteView(context).apply {
                    initListeners(ViewType.JOB_TITLE)
                    autocompleteView.hint = resources.getString(R.string.employment_title_hint)
                    autocompleteView.setText(previousRole)
                    // `title` follows the typed text, and a picked suggestion sets it to that
                    // suggestion's label.
                    onCurrentTextChangedListener = { typed ->
                        title.value = typed
                    }
                    // A picked suggestion overwrites title with its label, replacing whatever
                    // partial text was typed before.
                    setOnAutoCompleteSelected {
                        title.value = it.label
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                ),
        )
        // The dropdown is given previousRoleType rather than typeState and keeps its own shown
        // text, so typeState is only written by this callback.
        JobTypeDropdown(
            employmentType = previousRoleType,
            onClickSelect = {
                typeState.value = (it)
            },
        )
        // Tapping save with an empty or whitespace-only title, such as "   ", does nothing here,
        // and no message is shown.
        FinnButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.save_button_text),
            onClick = {
                if (title.value.isNotBlank()) {
                    onClickSave(title.value, typeState.value)
                }
            },
            style = ButtonStyle.Primary(),
        )
    }
}

/**
 * Uses a non-empty previous role, so the delete button is shown in the header row.
 */
@Preview
@Composable
internal fun NextRoleBottomSheetPreview() {
    FinnTheme {
        Surface {
            NextRoleBottomSheetContent(
                previousRole = "Software Developer",
                previousRoleType = EmploymentType.FULL_TIME,
                onClickClose = {},
                onClickSave = { _, _ -> },
                onClickDelete = {},
            )
        }
    }
}
