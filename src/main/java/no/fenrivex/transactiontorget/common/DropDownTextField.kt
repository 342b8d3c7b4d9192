/*
 * Builds a drop-down trigger from a read-only Warp text field with an invisible clickable box laid
 * over it. Taps reach onClick instead of starting text entry.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.oblera.nmp.warp.components.WarpTextField

/**
 * A read-only field that opens a drop-down list: it shows the chosen [value], and a tap anywhere
 * on it calls [onClick]. [errorText] shows while [isError] holds.
 */
@Composable
internal fun DropDownTextField(
    label: String,
    value: String,
    enabled: Boolean,
    errorText: String,
    textFieldModifier: Modifier,
    onClick: () -> Unit,
    isError: Boolean,
    expanded: Boolean,
) {
    Box {
        // onValueChange is empty and readOnly is set, so the text changes only when the caller
        // passes a new value. The arrow turns 180 degrees while expanded.
        WarpTextField(
            value = value,
            onValueChange = {},
            modifier = textFieldModifier,
            label = label,
            enabled = enabled,
            readOnly = true,
            isError = isError,
            errorText = if (isError) errorText else null,
            trailingIcon = {
                Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null, modifier = Modifier.rotate(if (expanded) 180f else 0f))
            },
        )
        // matchParentSize makes this overlay cover the field exactly. It is drawn after the field,
        // so it receives the taps, and it ignores them while the field is disabled.
        Box(modifier = Modifier.matchParentSize().clickable(enabled = enabled, onClick = onClick))
    }
}
