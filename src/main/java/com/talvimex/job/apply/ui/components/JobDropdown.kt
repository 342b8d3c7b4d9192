/*
 * Shows a read-only outlined field with a label and an arrow icon, and opens a menu of the given
 * strings under it, sized to the field's measured width. Choosing an item passes it to
 * onClickSelect and closes the menu. The field always displays the default argument, so the caller
 * must pass the chosen value back as default for the shown text to change.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.toSize
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

@Composable
fun JobDropdown(
    modifier: Modifier = Modifier,
    default : String,
    label: String = "",
    list: List<String>,
    onClickSelect: (String) -> Unit,
    textColor : Color = FinnTheme.warpColors.text.subtle,
){
    // One flag drives both the arrow direction and the menu's visibility, so they cannot disagree.
    var isExpanded by remember { mutableStateOf(false) }
    var itemSelected by remember { mutableStateOf(default) }

    // This starts as Size.Zero, so the menu's width is 0dp until the first layout pass measures
    // the field.
    var textFieldSize by remember { mutableStateOf(Size.Zero)}

    val icon = if (isExpanded)
        Icons.Filled.ArrowDropUp
    else
        Icons.Filled.ArrowDropDown

    Box(modifier = modifier){
        // The field is not editable; tapping it opens the menu instead.
        OutlinedTextField(
            value = default,
            onValueChange = { itemSelected = it },
            enabled = false,
            textStyle = FinnTheme.typography.body.copy(color = textColor),
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned{
                    // Stores the field's size in pixels; the menu converts it to dp, e.g. 1080 px
                    // at density 2.75 gives about 392.7dp.
                    textFieldSize = it.size.toSize()
                      }
                .clickable { isExpanded = true},
            label = {
                Text(
                    text = label,
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detail
                )
            },
            trailingIcon = {
                Icon(imageVector = icon, contentDescription = stringResource(id = R.string.drop_down_icon_content_desc), Modifier.clickable {
                    // The icon toggles the menu, while tapping the field only opens it; outside
                    // taps close it through onDismissRequest.
                    isExpanded = !isExpanded
                })
            }
        )
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier.width(with(LocalDensity.current){textFieldSize.width.toDp()})
        ){
            // Builds one row per entry in list order; an empty list opens an empty menu, and
            // duplicate strings give duplicate rows.
            list.forEach { item ->
                val clickAction = remember(item, onClickSelect) {
                    {
                        itemSelected = item
                        // The caller is notified before the menu is closed, within the same click.
                        onClickSelect(item)
                        isExpanded = false
                    }
                }
                DropdownMenuItem(
                    onClick = clickAction) {
                    Text(
                        text = item,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body
                    )
                }
            }
        }
    }
}
