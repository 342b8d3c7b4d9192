/*
 * Wraps LabeledOutlinedTextField and puts a "length / maxLength" character counter in its
 * supporting slot. How the counter looks depends on whether supportingText is given and whether
 * the text has reached maxLength. The composable does not cut input at maxLength; every change
 * goes straight to onValueChange, so any limit is up to the caller.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.FinnTheme

@Composable
internal fun FinnTextInputLayout(
    label: String,
    text: String,
    supportingText: String? = null,
    focusRequester: FocusRequester,
    maxLength: Int = 50,
    isError: Boolean,
    onValueChange: (String) -> Unit
) {
    // The flag becomes true at the limit, not only past it. With maxLength 50, 49 characters gives
    // false and 50 gives true. Because text and maxLength are remember keys, the derived state is
    // rebuilt whenever either one changes.
    val counterThresholdReached by remember(text, maxLength) { derivedStateOf { text.length >= maxLength } }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        LabeledOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = text,
            isError = isError,
            label = label,
            focusRequester = focusRequester,
            onValueChange = onValueChange,
            supportingText = {
                if (supportingText != null) {
                    Column {
                        Text(
                            text = supportingText,
                            modifier = Modifier.weight(1f, fill = false),
                            color = FinnTheme.warpColors.text.negative,
                            textAlign = TextAlign.Start,
                            style = FinnTheme.typography.detail,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Text(
                            modifier = Modifier.padding(top = 4.dp),
                            text = "${text.length} / $maxLength",
                            color = FinnTheme.warpColors.text.negative,
                            textAlign = TextAlign.End,
                            style = FinnTheme.typography.detail
                        )
                    }
                } else if (counterThresholdReached) {
                    Text(
                        "${text.length} / $maxLength",
                        color = FinnTheme.warpColors.text.negative,
                        textAlign = TextAlign.End,
                        style = FinnTheme.typography.detail
                    )
                } else {
                    // Below the limit, the counter is plain helper text, for example "12 / 50".
                    HelperText("${text.length} / $maxLength")
                }
            }
        )
    }
}
