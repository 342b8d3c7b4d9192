/*
 * Draws a search field that cannot be edited in place: a rounded row with a search icon, the text
 * or its placeholder, and a clear button. No text is stored here, so after onTextChange or onClear
 * the caller must pass the new text back in for the field to change.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * A search field that shows the current search [text] (or [placeholder]) on one line without
 * editing in place: a tap hands the text to [onTextChange] so the caller can open its search
 * input, and the clear button, shown while there is text, calls [onClear].
 */
@Composable
fun ReadOnlySearchField(
    text: String,
    placeholder: String,
    onTextChange: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = WarpTheme.colors
    val dimensions = WarpTheme.dimensions
    // clickable comes before padding, so the tap area covers the whole rounded background,
    // including the start padding. Padding is set only at the start. At the end, the clear button
    // or the text's own horizontal padding provides the space.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.background.subtle, WarpTheme.shapes.roundedMedium)
            .clickable { onTextChange(text) }
            .padding(start = dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(icon = WarpIconResources.search, size = dimensions.icon.small, tint = colors.icon.subtle)
        // weight(1f) gives the text the width left over after the icon and the clear button. A
        // long search therefore ends in an ellipsis instead of pushing the button out. An empty
        // text shows the placeholder in the placeholder colour.
        WarpText(
            text = text.ifEmpty { placeholder },
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = dimensions.space1, vertical = dimensions.space15),
            color = if (text.isEmpty()) colors.text.placeholder else colors.text.default,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The clear button exists only for non-empty text. Its IconButton takes the tap for
        // itself, so pressing it calls onClear and not the row's onTextChange.
        if (text.isNotEmpty()) {
            IconButton(onClick = onClear) {
                WarpIcon(
                    icon = WarpIconResources.close,
                    size = dimensions.icon.small,
                    tint = colors.icon.subtle,
                    contentDescription = stringResource(R.string.clear_field),
                )
            }
        }
    }
}
