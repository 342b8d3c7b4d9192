/*
 * Wraps Material's outlined text field in the theme's colours, shape and typography, turning plain
 * strings for label, placeholder, prefix, suffix and supporting text into WarpText slots. The
 * field keeps no text state of its own: the caller owns value and must feed each onValueChange
 * result back. The single supporting line below the field shows the error text while isError is
 * set and an error text exists, and the help text otherwise.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A text input with an optional [label] above and [placeholder] inside. When [isError] is set
 * the field is marked and [errorText] shows below it in place of [helpText].
 */
@Composable
fun WarpTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    errorText: String? = null,
    helpText: String? = null,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    suffix: String? = null,
    style: WarpTextStyle = WarpTextStyle.Body,
    prefix: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val colors = WarpTheme.colors
    // When isError is set but errorText is null, this falls back to helpText. For example, isError
    // true, errorText null and helpText "Max 20" still shows "Max 20", but in the negative colour,
    // because the colour choice below checks only isError.
    val supporting = if (isError && errorText != null) errorText else helpText
    // Each nullable string becomes a slot lambda only when it is non-null, and a null slot makes
    // Material leave that area out. The suffix uses the field's own style so it lines up with the
    // input, the prefix uses the default Body style and the label uses Caption. Only the colours
    // named in OutlinedTextFieldDefaults.colors are overridden; all others keep Material's
    // defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = getTextStyle(style),
        label = label?.let { { WarpText(text = it, style = WarpTextStyle.Caption) } },
        placeholder = placeholder?.let {
            { WarpText(text = it, color = colors.text.placeholder) }
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        suffix = suffix?.let { { WarpText(text = it, style = style) } },
        prefix = prefix?.let { { WarpText(text = it) } },
        supportingText = supporting?.let {
            {
                // The supporting text uses the smaller Detail style. Its colour turns negative
                // whenever isError is set, whether the text shown is errorText or helpText.
                WarpText(
                    text = it,
                    style = WarpTextStyle.Detail,
                    color = if (isError) colors.text.negative else colors.text.subtle,
                )
            }
        },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        shape = WarpTheme.shapes.roundedSmall,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.text.default,
            unfocusedTextColor = colors.text.default,
            focusedBorderColor = colors.border.focus,
            unfocusedBorderColor = colors.border.default,
            errorBorderColor = colors.border.negative,
            cursorColor = colors.text.default,
        ),
    )
}
