package no.fenrivex.bap.composables.expandable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import no.fenrivex.bap.R

/**
 * Shows [content] cut to [beginHeight] while collapsed, with a button titled [title] under it; expanded,
 * the whole content shows and the button reads "show less". Both states toggle through [onToggle].
 */
@Composable
fun Expandable(
    beginHeight: Dp,
    expanded: Boolean,
    onToggle: () -> Unit,
    title: String,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        Box(
            modifier = if (expanded) {
                Modifier.fillMaxWidth()
            } else {
                Modifier.fillMaxWidth().heightIn(max = beginHeight).clipToBounds()
            },
        ) {
            content()
        }
        WarpButton(
            text = if (expanded) stringResource(R.string.bap_show_less) else title,
            onClick = onToggle,
            style = WarpButtonStyle.Quiet,
        )
    }
}
