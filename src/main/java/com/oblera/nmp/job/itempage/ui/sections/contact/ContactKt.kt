/*
 * Renders the contact section of a job item page: a heading, then one full-width card for a single
 * contact or a horizontally scrolling row of fixed-width cards for several. With several contacts,
 * ContactsHorizontalList measures every card off-screen to find the tallest and forces that height
 * on each card in the LazyRow, so the row is uniform. Each ContactCard shows a name, an optional
 * title, an optional tappable phone number and a send-message button when the contact has email.
 * Tapping the phone number sets card-local state that shows a phone actions sheet, whose callbacks
 * go to the dialer, SMS and clipboard helpers at the end.
 */
package com.oblera.nmp.job.itempage.ui.sections.contact

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.Contact
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Reports send-message taps to the caller as the contact's position in the list and its name, or
 * an empty string when the name is null.
 */
@Composable
fun ContactsHorizontalList(
    contacts: List<Contact>,
    onOpenContactBottomSheetClick: (Int, String) -> Unit,
) {
    // An empty list renders nothing at all, not even the heading.
    if (contacts.isEmpty()) return

    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        Text(
            text = stringResource(R.string.job_item_contact_question),
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.bodyStrong
        )

        // NOTE: Single card – fill the full available width
        if (contacts.size == 1) {
            // The single card reports index 0, matching its position in the list.
            val contact = contacts.first()
            ContactCard(
                contact = contact,
                onSendMessageClick = { onOpenContactBottomSheetClick(0, contact.name.orEmpty()) },
                modifier = Modifier.fillMaxWidth(),
            )
        } else {
            // NOTE: Multiple cards – carousel, each card 80% of the screen width.
            // All cards are measured first so every card in the row gets the tallest card's height.
            val cardWidth = (LocalConfiguration.current.screenWidthDp * 0.8f).dp
            // Density converts between the dp card width and the pixel values used inside the
            // measure block.
            val density = LocalDensity.current
            // Both passes run inside one measure step, so the height found in the first pass is
            // known before the visible row is composed.
            SubcomposeLayout { constraints ->
                val measureConstraints = constraints.copy(
                    minWidth = 0,
                    maxWidth = with(density) { cardWidth.roundToPx() },
                    minHeight = 0,
                    maxHeight = Constraints.Infinity,
                )
                // Every card is composed and measured here, not lazily. These placeables are never
                // placed and only supply heights. The height bound is infinite, so each card
                // reports its natural height.
                val itemPlaceables = subcompose("measure") {
                    contacts.forEachIndexed { index, contact ->
                        ContactCard(
                            contact = contact,
                            onSendMessageClick = { onOpenContactBottomSheetClick(index, contact.name.orEmpty()) },
                            modifier = Modifier.width(cardWidth),
                        )
                    }
                }.map { it.measure(measureConstraints) }
                // The tallest card sets the shared height: cards measuring 120, 160 and 140 px
                // give 160. The 0 fallback is only reached when there are no placeables.
                val contentHeight = itemPlaceables.maxOfOrNull { it.height } ?: 0

                // This slot emits only the LazyRow, so .first() takes that single measurable. It
                // is measured with the caller's original constraints.
                val content = subcompose("content") {
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                    ) {
                        // The index from itemsIndexed is the contact's position in the list, the
                        // same index the measuring pass used.
                        itemsIndexed(
                            items = contacts,
                        ) { index, contact ->
                            ContactCard(
                                contact = contact,
                                onSendMessageClick = { onOpenContactBottomSheetClick(index, contact.name.orEmpty()) },
                                modifier = Modifier
                                    .width(cardWidth)
                                    .height(with(density) { contentHeight.toDp() }),
                            )
                        }
                    }
                }.first().measure(constraints)
                // The layout takes the full available width and the row's measured height, with
                // the row at the top-left.
                layout(
                    width = constraints.maxWidth,
                    height = content.height,
                ) { content.place(0, 0) }
            }
        }
    }
}

/**
 * Whether the sheet is open is held in each card's own state. Only the send-message action is
 * passed up to the caller.
 */
@Composable
internal fun ContactCard(
    contact: Contact,
    onSendMessageClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
    // Not saved across configuration changes, so an open sheet closes if the card is recreated.
    val showPhoneSheet = remember { mutableStateOf(false) }
    // Prefers the formatted number and falls back to the original when the formatted one is null
    // or blank. With a blank formatted value and an original of "12345678", the card shows
    // "12345678".
    val phoneNumber = contact.mobile?.formatted?.takeIf { it.isNotBlank() } ?: contact.mobile?.original
    // Captured during composition so the non-composable intent and clipboard helpers can use it
    // from click callbacks.
    val context = LocalContext.current

    val border = BorderStroke(
        width = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )

    Surface(
        modifier = modifier,
        shape = shape,
        color = WarpTheme.colors.background.default,
        shadowElevation = 0.dp,
        border = border,
    ) {
        // SpaceBetween pushes the button to the bottom when a carousel card is stretched to the
        // tallest card's height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
            ) {
                // NOTE: Contact name
                LabeledIcon(WarpIconResources.user) {
                    // A null name shows as empty text, but the row and its icon are still drawn.
                    Text(
                        text = contact.name.orEmpty(),
                        color = WarpTheme.colors.text.default,
                        style = WarpTheme.typography.captionStrong,
                        maxLines = 3,
                    )
                }

                // NOTE: Contact title
                contact.title?.takeIf { it.isNotBlank() }?.let { title ->
                    LabeledIcon(WarpIconResources.building) {
                        Text(
                            text = title,
                            color = WarpTheme.colors.text.default,
                            style = WarpTheme.typography.caption,
                            maxLines = 3,
                        )
                    }
                }

                // NOTE: Contact phone number, opens the phone actions sheet
                if (!phoneNumber.isNullOrBlank()) {
                    LabeledIcon(WarpIconResources.phone) {
                        // Only the number text is clickable, not the icon beside it.
                        Text(
                            text = phoneNumber,
                            color = WarpTheme.colors.text.link,
                            style = WarpTheme.typography.captionStrong,
                            modifier = Modifier.clickable { showPhoneSheet.value = true }
                        )
                    }
                }
            }
            // NOTE: Send message button at bottom
            if (contact.hasEmail == true) {
                // A null hasEmail counts as false and hides the button.
                WarpButton(
                    label = stringResource(R.string.job_item_send_message),
                    onClick = onSendMessageClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space15),
                    style = WarpButtonStyle.Secondary,
                    trailingIcon = com.oblera.nmp.warp.R.drawable.warp_messages,
                    small = true,
                )
            }
        }
    }
    // Shown only while the flag is set and a number exists. Call and copy close the sheet after
    // acting, but SMS leaves it open.
    if (showPhoneSheet.value && !phoneNumber.isNullOrBlank()) {
        PhoneActionsSheet(
            phoneNumber = phoneNumber,
            onDismiss = { showPhoneSheet.value = false },
            onCall = { openDialer(context, phoneNumber); showPhoneSheet.value = false },
            onSms = { openSms(context, phoneNumber) },
            onCopy = { number -> copyToClipboard(context, number); showPhoneSheet.value = false },
        )
    }

}

/**
 * Lays out an icon with its content beside it, vertically centred.
 */
@Composable
private fun LabeledIcon(resource: WarpIconResource, content: @Composable () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // The icon is shown with an empty label
        WarpIcon(
            resource = WarpIconResource(resource.vector, label = ""),
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.default,
        )
        // The content slot gets no modifier or padding from this row.
        content()
    }
}

// Telefon-intent helpers
private fun openDialer(context: Context, number: String) {
    // ACTION_DIAL opens the dialer with the number filled in and does not place the call. If no
    // app can handle it, the exception is caught and nothing happens.
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:${number}")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // No app on the device can handle the dialer intent.
    }
}

/**
 * The smsto: scheme opens a messaging app addressed to the number. If no app handles it, the
 * failure is swallowed silently.
 */
private fun openSms(context: Context, number: String) {
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("smsto:${number}")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // No app on the device can handle the messaging intent.
    }
}

/**
 * The cast assumes the system returns a ClipboardManager for this service name.
 */
private fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip label "phone" describes the clip and is not part of the copied text.
    clipboard.setPrimaryClip(ClipData.newPlainText("phone", text))
}
