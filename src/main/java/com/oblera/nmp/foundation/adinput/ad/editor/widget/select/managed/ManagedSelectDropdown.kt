/*
 * Shows a read-only outlined field for a managed value node and opens a dropdown of that node's
 * children, passing the picked child, or the node itself for the "not selected" entry, to
 * onSelect. While the menu is closed, a transparent clickable overlay covers the field and opens
 * it. The expanded flag is local state and is reset whenever a different node is passed in. The
 * ids list puts check icons on matching children and shows a visited note when it holds the
 * selected id. The disabled flag stops the menu from opening and shows a disabled note.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedValueNode

import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import no.fenrivex.ui.components.compose.StyledDropdownMenuItem

import theme.FinnTheme

/**
 * The field label is the selected node's label, or an empty string when nothing is selected, and
 * node.levelTitle is the helper text above it.
 */
@Composable
internal fun ManagedSelectDropdown(
    selected: ManagedValueNode? = null,
    node: ManagedValueNode,
    onSelect: ((value: ManagedValueNode) -> Unit)? = null,
    error: String? = null,
    ids: List<String>? = null,
    disabled: Boolean = false,
) {
    var expanded by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on node, so swapping in a new node closes a menu that was left open for the previous
    // node's options.
    LaunchedEffect(node) { expanded = false }

    // The visited note takes precedence over the disabled note: a disabled field whose selected id
    // is in ids shows the visited text. A null selection never matches, because ids holds only
    // non-null strings.
    val supportingText: @Composable (() -> Unit)? = if (ids.isNotNullOrEmpty() && ids.contains(selected?.id)) {
        { Text(text = stringResource(R.string.ad_editor_stepper_status_visited)) }
    } else if (disabled) {
        { Text(text = stringResource(R.string.ad_editor_stepper_status_disabled)) }
    } else {
        null
    }

    Box {
        // Text entry is turned off by readOnly and the no-op onValueChange, so this field only
        // displays the current label; opening is handled by the overlay below.
        LabeledOutlinedTextField(
            label = selected?.label ?: "",
            singleLine = false,
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            helperText = node.levelTitle,
            supportingText = supportingText,
            isError = error.isNotNullOrEmpty(),
            errorText = { if (error != null) ErrorText(error) },
            readOnly = true,
            enabled = disabled.not(),
            colors = adEditorColors(),
            onValueChange = { },
            trailingIcon = {
                if (expanded) {
                    Icon(
                        imageVector = Icons.Filled.ArrowDropUp,
                        contentDescription = stringResource(R.string.ad_editor_accessibility_arrow_up),
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = stringResource(R.string.ad_editor_accessibility_arrow_down),
                    )
                }
            },
        )
        // The overlay exists only while the menu is closed; once it is open, taps outside the menu
        // go to the DropdownMenu's dismiss handler instead. Indication is null, so tapping shows
        // no ripple.
        if (!expanded) {
            Box(
                Modifier
                    .matchParentSize()
                    .focusRequester(focusRequester)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            if (!disabled) {
                                // The overlay is present only when expanded is false, so this
                                // toggle always opens the menu.
                                expanded = !expanded
                                // Requesting focus gives the field its focused colors from
                                // adEditorColors, such as the link-colored border, while the menu
                                // is open.
                                focusRequester.requestFocus()
                            }
                        },
                    ),
            )
        }
        // Dismissing the menu by tapping outside or pressing back only closes it and never calls
        // onSelect, so the selection stays as it was.
        DropdownMenu(
            modifier = Modifier.background(FinnTheme.warpColors.background.default),
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The placeholder entry passes the parent node, not a child, to onSelect. Callers
            // therefore receive node itself to mean that no option is chosen. It also clears
            // focus, so the field goes back to unfocused colors.
            if (node.showNotSelectedPlaceholder) {
                StyledDropdownMenuItem(
                    onClick = {
                        expanded = false
                        focusManager.clearFocus()
                        onSelect?.invoke(node)
                    },
                    modifier = Modifier.background(FinnTheme.warpColors.background.subtle),
                    content = { Text(stringResource(R.string.ad_editor_not_selected)) },
                )
            }
            // A node with null children shows no option entries, only the placeholder if that is
            // enabled. Each child entry's click flips expanded, which closes the menu because
            // entries can only be clicked while it is open.
            node.children?.forEach { child ->
                StyledDropdownMenuItem(
                    onClick = {
                        expanded = !expanded
                        onSelect?.invoke(child)
                    },
                    leadingIcon = if (ids.isNotNullOrEmpty() && ids.contains(child.id)) {
                        {
                            // A child gets a small positive-tinted check icon only when ids is
                            // non-empty and contains its id; other children get no leading icon.
                            Icon(
                                imageVector = Icons.Rounded.CheckCircle,
                                contentDescription = stringResource(R.string.ad_editor_accessibility_checked),
                                tint = FinnTheme.warpColors.state.positive,
                                modifier = Modifier.size(16.dp),
                            )
                        }
                    } else {
                        null
                    },
                    content = { Text(text = child.label, style = FinnTheme.typography.body) },
                )
            }
        }
    }
}

/**
 * Maps theme tokens onto the outlined field's color slots. The link color is used for focused
 * states, the negative color for every error slot, and the subtle color for unfocused labels and
 * icons. The unfocused border uses the disabled border token.
 */
@Composable
private fun adEditorColors(): TextFieldColors {
    val linkColor = FinnTheme.warpColors.text.link
    val subtleColor = FinnTheme.warpColors.text.subtle
    val negativeColor = FinnTheme.warpColors.text.negative
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = FinnTheme.warpColors.text.default,
        unfocusedTextColor = FinnTheme.warpColors.text.default,
        disabledTextColor = FinnTheme.warpColors.text.disabled,
        errorTextColor = negativeColor,
        cursorColor = linkColor,
        errorCursorColor = negativeColor,
        focusedBorderColor = linkColor,
        unfocusedBorderColor = FinnTheme.warpColors.border.disabled,
        errorBorderColor = negativeColor,
        focusedLeadingIconColor = linkColor,
        unfocusedLeadingIconColor = subtleColor,
        errorLeadingIconColor = negativeColor,
        focusedTrailingIconColor = linkColor,
        unfocusedTrailingIconColor = subtleColor,
        errorTrailingIconColor = negativeColor,
        focusedLabelColor = linkColor,
        unfocusedLabelColor = subtleColor,
        errorLabelColor = negativeColor,
        focusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        unfocusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        disabledPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        errorPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    )
}
