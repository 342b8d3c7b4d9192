/*
 * Draws the header row for a saved-search group inside a ComposeView held by a list view holder.
 * The holder's setupView reads the bound notification as a Group and hands it, with the event
 * callback, to GroupHeader. The header shows the group title as a link, falling back to a
 * placeholder string when the title is null or empty, an optional hit-count badge, and a trailing
 * settings button. Clicking the title calls onItemClicked with the group, and the button calls
 * onSettingsClicked with the group's searchId.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback

class GroupViewHolder(view: ComposeView) : BaseItemViewHolder(view) {
    /**
     * Re-casts itemView on every access instead of storing it; the cast throws ClassCastException
     * if itemView is not a ComposeView.
     */
    private val composeView
        get() = itemView as ComposeView

    override fun setupView() {
        composeView.setContent {
            // Throws ClassCastException if this holder is bound to a notification that is not a
            // Group. Each call to setContent replaces the previous content.
            GroupHeader(notification as Group, eventCallback)
        }
    }

    /**
     * Left empty because click handling is wired inside GroupHeader through the callback.
     */
    override fun setupCallbackEvents() {}
}

@Composable
internal fun GroupHeader(
    group: Group,
    callback: NotificationEventCallback
) {
    Row(
        modifier = Modifier
            .background(color = WarpTheme.colors.background.default)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this inner row all width left after the IconButton, keeping the button
        // pinned at the end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, false) lets a long title shrink and ellipsize so the badge stays visible,
            // while a short title takes only its own width.
            WarpText(
                text = searchName(LocalContext.current, group.title),
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space1)
                    .weight(1f, false)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        role = Role.Button,
                        onClick = { callback.onItemClicked(group) }
                    ),
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A totalCount of -1 hides the badge. The plural form is picked from the real count
            // while the shown text may be capped: 1 picks the singular form, and 250 picks the
            // form for 250 but displays "100+".
            if (group.totalCount != -1) {
                // Hit counts of 100 or more are shown as "100+"
                WarpBadge(
                    text = pluralStringResource(
                        id = R.plurals.saved_search_title_hits,
                        count = group.totalCount,
                        if (group.totalCount >= 100) "100+" else group.totalCount.toString()
                    ),
                    style = WarpBadgeStyle.Info,
                )
            }
        }

        // Passes only the group's searchId, not the group itself, to the settings callback.
        IconButton(
            onClick = { callback.onSettingsClicked(group.searchId) },
            content = {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_more_vertical_primary_24dp),
                    contentDescription = "Edit"
                )
            }
        )
    }
}

/**
 * Uses isNullOrEmpty, so null and "" give the placeholder string, but a whitespace-only title such
 * as " " is returned unchanged.
 */
private fun searchName(context: Context, title: String?): String =
    if (title.isNullOrEmpty()) {
        context.getString(R.string.saved_search_name_placeholder)
    } else {
        title
    }

@Preview(showBackground = true)
@Composable
private fun GroupHeaderPreview() {
    // totalCount is 42, so the preview shows a badge reading "42".
    val group = Group(
        title = "Sample Group",
        groupTimestamp = 123L,
        type = NotificationType.LOCAL_GROUP,
        searchId = 456L,
        totalCount = 42,
        unreadCount = 2,
        headerTitle = "Header Title"
    )
    // No-op callbacks, so clicks in the preview do nothing.
    val callback = object : NotificationEventCallback {
        override fun onItemClicked(item: Notification) {}
        override fun onItemUrlClicked(item: TipNotification) {}
        override fun onDeleteTriggered(item: Notification) {}
        override fun onSettingsClicked(searchId: Long) {}
        override fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long) {}
    }
    // GroupHeader reads WarpTheme colors, dimensions and text styles, so the preview renders it
    // inside NMPTheme.
    NMPTheme {
        GroupHeader(group, callback)
    }
}
