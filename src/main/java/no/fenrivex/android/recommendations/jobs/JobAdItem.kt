/*
 * Draws one job recommendation as a row, with a fixed-width image on the left and a column of text
 * on the right. Each text line appears only when the ad carries that value. A tap anywhere on the
 * row passes the ad back through onClick.
 */
package no.fenrivex.android.recommendations.jobs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import theme.FinnTheme

/** A recommended job ad: the company's image beside the title, company, location and easy-apply label. */
@Composable
fun JobAdItem(
    modifier: Modifier = Modifier,
    item: DiscoveryAdItem,
    onClick: (DiscoveryItem) -> Unit,
) {
    // fillMaxWidth makes the full row width tappable, not just the image and the text.
    Row(modifier = modifier.fillMaxWidth().clickable { onClick(item) }) {
        JobDiscoverImage(modifier = Modifier.width(96.dp), recommendation = item)
        Column(modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium)) {
            // The ribbon is drawn only when overlay, easyApply and label are all non-null; a null
            // anywhere in that chain draws nothing.
            item.overlay?.easyApply?.label?.let { FinnStatusRibbon(ribbon = Ribbon(it, RibbonStyle.SUCCESS)) }
            // The title is capped at three lines and the company name at one; the location has no
            // line limit.
            item.description?.let { Text(text = it, style = FinnTheme.typography.bodyStrong, maxLines = 3) }
            item.content?.companyName?.let { Text(text = it, style = FinnTheme.typography.body, maxLines = 1) }
            item.location?.let { Text(text = it, style = FinnTheme.typography.detail, color = FinnTheme.colors.textSecondary) }
        }
    }
}
