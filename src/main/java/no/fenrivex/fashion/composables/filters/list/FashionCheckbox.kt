package no.fenrivex.fashion.composables.filters.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

/** The height of one checkbox row of a list filter. */
val checkBoxHeight = 48.dp

/** A filter value as a checkbox row; a value that would give no listings (isDisabled) shows in the subtle text colour. */
@Composable
fun FashionCheckbox(
    checked: Boolean,
    name: String,
    onClick: () -> Unit,
    isDisabled: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(checkBoxHeight).clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = { onClick() })
        WarpText(
            text = name,
            color = if (isDisabled) WarpTheme.colors.text.subtle else WarpTheme.colors.text.default,
        )
    }
}
