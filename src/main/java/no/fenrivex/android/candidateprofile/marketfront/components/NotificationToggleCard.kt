/*
 * Shows the e-mail job suggestions switch in a rounded, elevated card, with a text that differs
 * between on and off. The card keeps its own switch state, updates it at once on a tap, and then
 * reports the new value to the caller.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

/** A card with a switch for the job suggestions by e-mail, starting at [checked]; each change goes to [onCheckedChange]. */
@Composable
fun NotificationToggleCard(modifier: Modifier = Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Seeded from checked on the first composition only: remember has no key, so a later checked
    // from the caller does not change what the switch shows, and only taps do.
    var isChecked by remember { mutableStateOf(checked) }
    Row(
        modifier = modifier
            .background(WarpTheme.colors.surface.elevated200, RoundedCornerShape(WarpTheme.dimensions.space2))
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = stringResource(if (isChecked) R.string.marketfront_email_toggle_text_enabled else R.string.marketfront_email_toggle_text_disabled),
            modifier = Modifier.weight(1f),
        )
        // The local state is set before the callback, so the switch and its text flip at once
        // without waiting for the caller to save the setting.
        Switch(checked = isChecked, onCheckedChange = {
            isChecked = it
            onCheckedChange(it)
        })
    }
}
