/*
 * Builds an outlined Material 3 text field whose label and placeholder are drawn as themed text,
 * plus small error and helper text composables and a default color set. The field keeps its own
 * focus flag in remembered state, updates it from the focus-change modifier, and reads it to
 * choose the label style. Focus events are also passed on to an optional caller callback. Null
 * parameters fall back to fixed defaults: enabled, theme body typography, default KeyboardOptions,
 * and empty label or placeholder text. defaultColors supplies the field's colors unless the caller
 * passes its own.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme

@Composable
public fun LabeledOutlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String? = null,
    label: String? = null,
    isError: Boolean,
    keyboardOptions: KeyboardOptions? = null,
    focusRequester: FocusRequester? = null,
    enabled: Boolean? = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    textStyle: TextStyle? = null,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    colors: TextFieldColors = defaultColors(),
    onValueChange: (String) -> Unit,
    onFocusChange: ((FocusState) -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null
) {
    // Remembered so the focus flag survives recomposition; it is written only by the
    // onFocusChanged handler below and read by the label style choice.
    val isTextFieldFocused = remember { mutableStateOf(false) }
    // Each keystroke is handed straight to onValueChange, so the field shows only what the caller
    // feeds back through value.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier.onFocusChanged {
            // The local flag is set before the caller's callback runs, and both receive the same
            // FocusState.
            isTextFieldFocused.value = it.isFocused
            onFocusChange?.invoke(it)
        }.focusRequester(focusRequester ?: FocusRequester()),
        enabled = enabled ?: true,
        readOnly = readOnly,
        textStyle = textStyle ?: FinnTheme.typography.body,
        label = {
            NMPTheme {
                // The label style depends on focus and content: focused gives DetailStrong;
                // unfocused with empty value gives Body; unfocused with text, e.g. value "abc",
                // falls to the else branch and gives DetailStrong.
                WarpText(
                    text = label ?: "",
                    style = when {
                        isTextFieldFocused.value -> WarpTextStyle.DetailStrong
                        !isTextFieldFocused.value && value.isEmpty() -> WarpTextStyle.Body
                        else -> WarpTextStyle.DetailStrong
                    }
                )
            }
        },
        placeholder = {
            NMPTheme {
                // The placeholder is limited to one line and ends with an ellipsis when too long.
                WarpText(
                    text = placeholder ?: "",
                    style = WarpTextStyle.Body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        supportingText = supportingText,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions ?: KeyboardOptions(),
        singleLine = singleLine,
        colors = colors
    )
}

@Composable
public fun ErrorText(errorString: String) {
    // The error color is read inside NMPTheme and drawn in the Detail style.
    NMPTheme {
        WarpText(
            text = errorString,
            color = WarpTheme.colors.text.negative,
            style = WarpTextStyle.Detail,
        )
    }
}

/**
 * The default color is evaluated at the call site, before this body enters NMPTheme.
 */
@Composable
public fun HelperText(
    helperString: String,
    color: Color = WarpTheme.colors.text.default,
) {
    NMPTheme {
        WarpText(
            text = helperString,
            color = color,
            style = WarpTextStyle.Detail,
        )
    }
}

/**
 * In the error state, the cursor, border and label use the negative text color, while the input
 * text keeps the default color. The placeholder color is the same in every state. Only the
 * disabled trailing icon color is set here; all other icon colors keep the Material defaults.
 */
@Composable
public fun defaultColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = FinnTheme.warpColors.text.default,
    unfocusedTextColor = FinnTheme.warpColors.text.default,
    disabledTextColor = FinnTheme.warpColors.text.disabled,
    errorTextColor = FinnTheme.warpColors.text.default,

    cursorColor = FinnTheme.warpColors.icon.default,
    errorCursorColor = FinnTheme.warpColors.text.negative,

    focusedBorderColor = FinnTheme.warpColors.border.secondary,
    unfocusedBorderColor = FinnTheme.warpColors.border.disabled,
    disabledBorderColor = FinnTheme.warpColors.border.disabled,
    errorBorderColor = FinnTheme.warpColors.text.negative,

    disabledTrailingIconColor = FinnTheme.warpColors.icon.disabled,

    focusedLabelColor = FinnTheme.warpColors.text.default,
    unfocusedLabelColor = FinnTheme.warpColors.text.default,
    disabledLabelColor = FinnTheme.warpColors.text.disabled,
    errorLabelColor = FinnTheme.warpColors.text.negative,

    focusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    unfocusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    disabledPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    errorPlaceholderColor = FinnTheme.warpColors.text.placeholder,
)
