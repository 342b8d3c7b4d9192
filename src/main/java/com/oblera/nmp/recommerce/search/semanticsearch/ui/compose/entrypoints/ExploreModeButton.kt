package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.CalloutType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.utils.Edge

/**
 * The AI search's button before the result page's filter tags (written from the recommerce result page view, its
 * filter-button variant): [text] opens the AI search; while [calloutState] is visible a callout under it tells
 * [subtitle], and closing it calls [onCalloutDismiss].
 */
@Composable
fun ExploreModeButtonWithCallout(
    text: String,
    subtitle: String,
    contentDescription: String,
    calloutState: CalloutState,
    onCalloutDismiss: () -> Unit,
    onClick: () -> Unit,
) {
    WarpCallout(
        text = subtitle,
        state = calloutState,
        type = CalloutType.Popover,
        edge = Edge.Top,
        closable = true,
        onDismiss = onCalloutDismiss,
    ) {
        WarpButton(
            text = text,
            onClick = onClick,
            modifier = Modifier.semantics { this.contentDescription = contentDescription },
            style = WarpButtonStyle.Secondary,
            small = true,
        )
    }
}
