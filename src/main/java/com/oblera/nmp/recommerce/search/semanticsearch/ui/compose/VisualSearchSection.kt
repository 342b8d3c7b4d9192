/*
 * Shows a title over one tappable row made of a camera icon, a gap and a link-coloured label. A
 * tap on that row first sends the image-search click event, then runs the caller's callback. It
 * keeps no state, so the caller decides both where the event goes and what the tap opens.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ImageSearchClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** The AI search's way to search by a photo, before anything is searched (written from SemanticSearchScreen). */
@Composable
fun VisualSearchSection(
    onVisualSearchClick: () -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
) {
    // Fills the width and puts space1 between the title and the tappable row.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(text = stringResource(R.string.recommerce_semantic_search_image_section_title), style = WarpTextStyle.Title4)
        // The click sits on the Row, so the icon, the spacer and the label form one tap target;
        // the title above is not clickable.
        Row(
            modifier = Modifier.clickable {
                // The event is sent before onVisualSearchClick runs, so it is already recorded
                // when the callback navigates or opens a picker.
                sendTracking(ImageSearchClickTracking)
                onVisualSearchClick()
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is tinted text.link to match the label's colour, so the row reads as a
            // single link.
            WarpIcon(icon = WarpIconResources.camera, size = WarpTheme.dimensions.icon.small, tint = WarpTheme.colors.text.link)
            // The Row has no spacedBy, so this Spacer alone sets the space1 gap between icon and
            // label.
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
            WarpText(text = stringResource(R.string.recommerce_semantic_search_image_choose_gallery), color = WarpTheme.colors.text.link)
        }
    }
}
