package no.fenrivex.realestate.keyinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import theme.FinnTheme

/** An ad's key facts (label and value, in order) and, when set, the text of the link below them. */
@Immutable
data class KeyInfoModel(
    val items: List<Pair<String, String>>,
    val linkText: String? = null,
)

/**
 * The key facts as a table of label and value, two facts a row on a tablet and one on a phone, with the link below
 * them ([onLinkedClicked]) when the model names one.
 */
@Composable
fun KeyInfo(
    modifier: Modifier = Modifier,
    ui: KeyInfoModel,
    isTablet: Boolean,
    onLinkedClicked: () -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
        ui.items.chunked(if (isTablet) 2 else 1).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { (label, value) ->
                    Row(modifier = Modifier.weight(1f)) {
                        Text(modifier = Modifier.weight(1f), text = label, style = FinnTheme.typography.body)
                        Text(modifier = Modifier.weight(1f), text = value, style = FinnTheme.typography.bodyStrong)
                    }
                }
            }
        }
        ui.linkText?.let {
            FinnBorderlessButton(text = it, style = ButtonStyle.Primary(ButtonSize.Medium), onClick = onLinkedClicked)
        }
    }
}
