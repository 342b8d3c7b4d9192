/*
 * Draws one saved search as a row: an unread dot, the name over the total ad count, and the time
 * at the end. The values come from SavedSearchNotification, and a tap on the row is reported as
 * onItemClicked.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.SavedSearchNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.androidutils.ui.instantStringAsTimePastDisplay

/** A saved search in the list layout: its name, its new ads and when the newest came; a tap opens its new ads. */
@Composable
fun SavedSearchItem(item: SavedSearchNotification, callback: NotificationEventCallback) {
    // Background and clickable come before padding, so the ripple and the tap area cover the whole
    // row, padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .clickable(role = Role.Button) { callback.onItemClicked(item) }
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An unreadCount above zero both draws the 8 dp dot and makes the title strong; zero or
        // below shows neither.
        if (item.unreadCount > 0) {
            Box(
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space1)
                    .size(8.dp)
                    .background(WarpTheme.colors.icon.primary, CircleShape),
            )
        }
        // weight(1f) gives the text column all the width that the dot and the time leave, which
        // pushes the time to the end.
        Column(modifier = Modifier.weight(1f)) {
            // A null or empty title shows the placeholder string, kept to one line.
            WarpText(
                text = item.title?.takeIf { it.isNotEmpty() } ?: stringResource(R.string.saved_search_name_placeholder),
                style = if (item.unreadCount > 0) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
                maxLines = 1,
            )
            // totalCount picks the plural form and is also the number formatted into it; in
            // English, 1 takes the singular entry and 5 the plural one.
            WarpText(
                text = pluralStringResource(R.plurals.saved_search_total_ads, item.totalCount, item.totalCount),
                style = WarpTextStyle.Caption,
            )
        }
        WarpText(
            text = instantStringAsTimePastDisplay(item.timestamp, LocalContext.current),
            style = WarpTextStyle.Detail,
        )
    }
}
