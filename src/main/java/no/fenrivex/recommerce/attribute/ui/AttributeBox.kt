/*
 * Shows one select attribute as a clickable option box: the label in a subtle colour, with the
 * chosen value or a prompt on the line below.
 */
package no.fenrivex.recommerce.attribute.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.common.ui.OptionBox

/** One attribute of the item: its label over its value (or a prompt to add one); a click opens its options. */
@Composable
fun AttributeBox(
    modifier: Modifier = Modifier,
    selectAttribute: SelectTypeAttribute,
    onAttributeClicked: (SelectTypeAttribute) -> Unit,
) {
    val prompt = stringResource(R.string.add_attribute_value)
    val text = buildAnnotatedString {
        // The trailing newline puts the value on its own line under the label.
        withStyle(SpanStyle(color = WarpTheme.colors.text.subtle)) { append(selectAttribute.label + "\n") }
        // An attribute with no value shows the resource prompt instead.
        append(selectAttribute.value?.label ?: prompt)
    }
    // The box never shows loading, and a click hands the same attribute back to the caller.
    OptionBox(
        modifier = modifier,
        text = text,
        icon = WarpIconResources.chevronRight,
        isLoading = false,
        onClick = { onAttributeClicked(selectAttribute) },
    )
}
