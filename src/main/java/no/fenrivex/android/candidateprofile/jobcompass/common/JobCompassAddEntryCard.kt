/*
 * Draws a full-width tappable box with a primary-tinted add icon and a bold label. It passes each
 * tap straight to the caller's onClick and keeps no state, so what a tap adds is decided wholly by
 * the caller.
 */
package no.fenrivex.android.candidateprofile.jobcompass.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The card a compass step shows while it has no entries: tapping it adds the first one. */
@Composable
fun JobCompassAddEntryCard(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole box is the click target, not only the icon or text, because onClick is given to
    // WarpBox rather than to its children.
    WarpBox(modifier = modifier.fillMaxWidth(), onClick = onClick) {
        Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1), verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null because the label beside it already names the action, so
            // screen readers announce only the label.
            Icon(imageVector = Icons.Default.AddCircle, contentDescription = null, tint = WarpTheme.colors.icon.primary)
            WarpText(text = label, style = WarpTextStyle.BodyStrong)
        }
    }
}
