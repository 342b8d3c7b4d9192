/*
 * Shows a centred panel with a heading, selectable description text and, only when a link exists,
 * a primary search button. Clicking the button passes the link, the pulse tracking from ui and the
 * context to the caller's onExpand. The url argument is always null, so handlers must read the
 * link object instead.
 */
package no.fenrivex.bapcollections.composables.collections.item

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.model.ExpandSearchUi
import no.fenrivex.dna.R
import no.fenrivex.suggestions.composables.suggestions.Title
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/**
 * context defaults to the composition's LocalContext and may be null; it is only forwarded to
 * onExpand.
 */
@Composable
fun CollectionExpandSearch(
    context: Context? = LocalContext.current,
    ui: TrackingUi?,
    expandSearchUi: ExpandSearchUi,
    onExpand: (
        url: String?,
        link: ExpandLinkUi?,
        pulseTracking: PulseTrackingUi?,
        context: Context?,
    ) -> Unit,
) {
    // Children stack from the top and are centred horizontally, with a larger bottom padding than
    // on the other sides.
    Column(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space4,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space10
            )
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Title(
            title = expandSearchUi.heading,
            style = WarpTextStyle.Title4,
            color = WarpTheme.colors.text.default
        )
        // Lets users select and copy the description.
        SelectionContainer {
            // The heading semantics make accessibility services announce this description as a
            // heading, in addition to the Title above.
            WarpText(
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space4,
                        top = WarpTheme.dimensions.space05,
                        end = WarpTheme.dimensions.space4,
                        bottom = WarpTheme.dimensions.space2
                    )
                    .semantics { heading() },
                text = expandSearchUi.description,
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center,
            )
        }
        // When link is null, no button is drawn and onExpand can never be called.
        expandSearchUi.link?.let {
            // The click lambda is recreated only when the callback, the model, ui or context
            // changes. It reads expandSearchUi.link, which matches it because expandSearchUi is a
            // key.
            val expand = remember(onExpand, expandSearchUi, ui, context) {
                { onExpand.invoke(null, expandSearchUi.link, ui?.pulse, context) }
            }
            // The icon has no content description because the button text already labels the
            // action.
            WarpButton(
                text = it.text,
                onClick = expand,
                style = WarpButtonStyle.Primary,
                leadingIcon = { androidx.compose.material3.Icon(androidx.compose.ui.res.painterResource(R.drawable.ic_search), contentDescription = null) },
            )
        }
    }
}
