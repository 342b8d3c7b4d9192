/*
 * Draws a single-line search field with a rounded background, an optional leading icon, a
 * placeholder and a clear button that appears only while there is text. The composable keeps the
 * editing state itself. Each edit updates that state first and then reports just the plain string
 * to the caller. The IME search key calls onSearch. BasicTextField takes input and delegates its
 * look to a Material TextFieldDecorationBox, drawn inside a Surface that supplies the shape,
 * background and border.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.fenrivex.icon.IconItem
import theme.FinnTheme

/**
 * Renders the bar from the given label, colours and icons. The caller hears about edits only
 * through onValueChange and onSearch, and never gets the cursor or selection. When enabled is
 * false, the text, placeholder and both icons all switch to the theme's disabled colours.
 */
@Composable
fun SearchBar(
    text: String,
    label: String?,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp),
    stroke: BorderStroke? = null,
    textColor: Color = FinnTheme.warpColors.text.default,
    placeholderColor: Color = FinnTheme.warpColors.text.placeholder,
    leadingIcon: IconItem? = IconItem.Search(
        tint = FinnTheme.warpColors.icon.subtle,
    ),
    trailingIcon: IconItem? = IconItem.ClearText(
        tint = FinnTheme.warpColors.icon.subtle,
    ),
    backgroundColor: Color = FinnTheme.warpColors.background.subtle,
    enabled: Boolean = true,
    onSearch: () -> Unit,
    onValueChange: (String) -> Unit
) {
    // The initializer runs only on the first composition or after state restore, so later changes
    // to the text argument do not reset the field. The selection starts collapsed at the end, so
    // "abc" places the cursor at index 3. TextFieldValue.Saver keeps the text and selection across
    // configuration changes.
    val value = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text, selection = TextRange(text.length)))
    }

    // derivedStateOf makes readers recompose only when emptiness flips, not on every keystroke.
    // Typing "a" then "ab" changes this value once, from false to true.
    val isNotEmpty = remember { derivedStateOf { value.value.text.isNotEmpty() } }

    // The disabled colour takes priority over textColor whenever enabled is false.
    val textStyle = FinnTheme.typography.body.copy(color = if (enabled) textColor else FinnTheme.warpColors.text.disabled)
    val keyboardOptions = KeyboardOptions(
        autoCorrect = true,
        imeAction = ImeAction.Search
    )
    // Fires only for the Search action, which matches the imeAction requested in keyboardOptions
    // above.
    val keyboardActions = KeyboardActions(
        onSearch = { onSearch() }
    )
    // The field is clipped to the same shape as the Surface drawn in decorationBox, so touches and
    // drawing stay inside the rounded corners.
    BasicTextField(
        modifier = modifier
            .clip(shape)
            .fillMaxWidth()
            .height(48.dp)
            .padding(0.dp)
            .defaultMinSize(minHeight = 48.dp),
        value = value.value,
        onValueChange = {
            value.value = it
            onValueChange(value.value.text)
        },
        enabled = enabled,
        readOnly = false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        cursorBrush = SolidColor(FinnTheme.warpColors.icon.selected),
        decorationBox = { innerTextField ->
            // places leading icon, text field with placeholder, trailing icon
            Surface(
                modifier = Modifier
                    .clip(shape)
                    .height(48.dp),
                shape = shape,
                color = backgroundColor,
                border = stroke
            ) {
                // Remembered inside the Surface so the decoration box gets the same instance on
                // every recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                // The focused and unfocused indicator colours are transparent, so no underline is
                // drawn beneath the text.
                val colors: TextFieldColors = TextFieldDefaults.textFieldColors(
                    textColor = FinnTheme.warpColors.text.default,
                    disabledTextColor = FinnTheme.warpColors.text.disabled,
                    backgroundColor = FinnTheme.warpColors.background.subtle,
                    cursorColor = FinnTheme.warpColors.icon.selected,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    leadingIconColor = FinnTheme.warpColors.icon.default,
                    disabledLeadingIconColor = FinnTheme.warpColors.icon.disabled,
                    trailingIconColor = FinnTheme.warpColors.icon.subtle,
                    disabledTrailingIconColor = FinnTheme.warpColors.icon.disabled,
                    focusedLabelColor = FinnTheme.warpColors.background.primary,
                    placeholderColor = FinnTheme.warpColors.text.placeholder
                )

                // The decoration box shows the placeholder only while this string is empty.
                // contentPadding of zero lets the Surface alone set the spacing.
                TextFieldDefaults.TextFieldDecorationBox(
                    value = value.value.text,
                    visualTransformation = VisualTransformation.None,
                    innerTextField = innerTextField,
                    placeholder = {
                        label?.let {
                            // Built only when label is non-null. A long label is cut to one line
                            // and ends with an ellipsis.
                            Text(
                                text = it,
                                color = if (enabled) placeholderColor else FinnTheme.warpColors.text.disabled,
                                style = FinnTheme.typography.body,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    },
                    leadingIcon = {
                        leadingIcon?.let {
                            // The click handler calls the item's onClick when one is set and
                            // otherwise does nothing.
                            Image(
                                painter = painterResource(id = it.icon),
                                contentDescription = stringResource(id = it.contentDescription),
                                modifier = Modifier.clickable { it.onClick?.invoke() },
                                colorFilter = ColorFilter.tint(
                                    if (enabled) {
                                        // An IconItem without its own tint falls back to the
                                        // subtle icon colour, which is the same as the default
                                        // argument's tint.
                                        it.tint ?: FinnTheme.warpColors.icon.subtle
                                    } else {
                                        FinnTheme.warpColors.icon.disabled
                                    }
                                )
                            )
                        }
                    },
                    trailingIcon =
                        {
                            if (isNotEmpty.value && trailingIcon != null) {
                                // Clearing replaces the whole TextFieldValue with an empty one,
                                // which puts the cursor at 0. It then reports "" through
                                // onValueChange, the same way a keystroke is reported. The
                                // trailing IconItem's own onClick is not used here. Once the text
                                // is empty, isNotEmpty becomes false and this button is removed.
                                IconButton(
                                    onClick = {
                                        value.value = TextFieldValue("")
                                        onValueChange(value.value.text)
                                    }
                                ) {
                                    // trailingIcon can be used here without a null check because
                                    // the if statement above has already tested it against null.
                                    Image(
                                        painter = painterResource(id = trailingIcon.icon),
                                        contentDescription = stringResource(id = trailingIcon.contentDescription),
                                        colorFilter = ColorFilter.tint(
                                            if (enabled) {
                                                // Follows the same tint rule as the leading icon:
                                                // the item's own tint, or the subtle colour when it
                                                // has none, and the disabled colour whenever the bar
                                                // is disabled.
                                                trailingIcon.tint ?: FinnTheme.warpColors.icon.subtle
                                            } else {
                                                FinnTheme.warpColors.icon.disabled
                                            }
                                        )
                                    )
                                }
                            }
                        },
                    singleLine = true,
                    enabled = enabled,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors,
                    contentPadding = PaddingValues(0.dp)
                )
            }
        }
    )
}
