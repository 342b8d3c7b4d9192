/*
 * Renders an item page's contact section. It shows a heading, then one full-width card for a
 * single contact, or a horizontally scrolling row of cards each 80% of the screen width when there
 * are several. In the multi-contact case a SubcomposeLayout first measures every card to find the
 * tallest one. It then gives all cards in the LazyRow that height so they line up evenly. Each
 * card shows the name, an optional title, a tappable phone number and a message button when email
 * is available. Tapping the number flips per-card state that shows a phone actions sheet, whose
 * callbacks lead to the dialer, SMS and clipboard helpers at the bottom.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.contact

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.Contact
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ContactsHorizontalList(
    contacts: List<Contact>,
    onOpenContactBottomSheetClick: (position: Int, name: String) -> Unit
) {
    // Returning before the Column means the heading is skipped too, so an empty list leaves
    // nothing in the layout.
    if (contacts.isEmpty()) return

    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.job_item_contact_question),
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.bodyStrong,
        )

        // A single contact fills the width with no scrolling or height matching, since there is no
        // other card to match.
        if (contacts.size == 1) {
            // The callback gets position 0 and the name, or an empty string when the name is null.
            // The other branches use the same fallback, so callers never receive null.
            ContactCard(contacts.first(), { onOpenContactBottomSheetClick(0, contacts.first().name ?: "") }, Modifier.fillMaxWidth())
        } else {
            val density = LocalDensity.current
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            // For example, a 400 dp wide screen gives 320 dp cards, leaving the next card partly
            // visible.
            val cardWidth = screenWidth * 0.80f

            // Subcomposition lets this block measure content first and then compose a second slot
            // that depends on that measurement, within one layout pass.
            SubcomposeLayout { constraints ->
                val childConstraints = constraints.copy(
                    minWidth = 0,
                    maxWidth = with(density) { cardWidth.roundToPx() },
                    minHeight = 0,
                    maxHeight = Int.MAX_VALUE
                )

                // This slot is only measured and never placed. Its cards exist just to learn their
                // natural heights under the card width limit.
                val measurables = subcompose(slotId = "measure") {
                    contacts.forEachIndexed { index, contact ->
                        ContactCard(contact, { onOpenContactBottomSheetClick(index, contact.name ?: "") }, Modifier.width(cardWidth))
                    }
                }
                // Takes the tallest measured card, so heights of 180, 240 and 200 px give 240. The
                // 0 fallback would only apply to an empty list, which the early return already
                // rules out.
                val maxCardHeight = measurables.maxOfOrNull { it.measure(childConstraints).height } ?: 0

                val contentPlaceable = subcompose(slotId = "content") {
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
                    ) {
                        // Each item reports its list index as the position. The measured height in
                        // px is converted back to dp so every card matches the tallest one.
                        itemsIndexed(contacts) { index, contact ->
                            ContactCard(
                                contact = contact,
                                onOpenContactFormClick = { onOpenContactBottomSheetClick(index, contact.name ?: "") },
                                modifier = Modifier
                                    .width(cardWidth)
                                    .height(with(density) { maxCardHeight.toDp() })
                            )
                        }
                    }
                }.first().measure(constraints)

                // The layout claims the full incoming max width rather than the row's own width,
                // and takes its height from the measured row.
                layout(constraints.maxWidth, contentPlaceable.height) {
                    contentPlaceable.place(0, 0)
                }
            }
        }
    }
}

@Composable
private fun ContactCard(
    contact: Contact,
    onOpenContactFormClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
    // Remembered per card, so each card opens and closes its own phone sheet independently.
    var showPhoneActions by remember { mutableStateOf(false) }
    // Prefers the formatted mobile number. A null or blank formatted value falls back to the
    // original, which may itself be null.
    val phoneNumber = contact.mobile?.formatted?.takeIf { it.isNotBlank() } ?: contact.mobile?.original
    val context = LocalContext.current
    Surface(
        modifier = modifier,
        shape = shape,
        color = WarpTheme.colors.background.default,
        shadowElevation = 0.dp,
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
                horizontalAlignment = Alignment.Start
            ) {
                LabeledIcon(
                    resource = WarpIconResources.user
                ) {
                    Text(
                        modifier = Modifier,
                        text = contact.name ?: "",
                        color = WarpTheme.colors.text.default,
                        style = WarpTheme.typography.captionStrong,
                        maxLines = 3
                    )
                }

                // Blank or null titles are skipped entirely, so no empty building row appears.
                if (!contact.title.isNullOrBlank()) {
                    LabeledIcon(
                        resource = WarpIconResources.building
                    ) {
                        Text(
                            modifier = Modifier,
                            text = contact.title,
                            color = WarpTheme.colors.text.default,
                            style = WarpTheme.typography.caption,
                            maxLines = 3
                        )
                    }
                }

                // The number row and its click handler exist only when a usable number was
                // resolved above.
                if (!phoneNumber.isNullOrBlank()) {
                    LabeledIcon(
                        resource = WarpIconResources.phone
                    ) {
                        Text(
                            modifier = Modifier
                                .clickable { showPhoneActions = true },
                            text = phoneNumber,
                            color = WarpTheme.colors.text.link,
                            style = WarpTheme.typography.captionStrong
                        )
                    }
                }
            }


            // Comparing with true treats a null hasEmail like false, so the button stays hidden
            // when the value is unknown.
            if (contact.hasEmail == true) {
                WarpButton(
                    modifier = Modifier.fillMaxWidth().padding(
                        top = WarpTheme.dimensions.space15 / 2 * 2
                    ),
                    text = stringResource(id = R.string.job_item_send_message),
                    onClick = onOpenContactFormClick,
                    maxLines = 1,
                    style = WarpButtonStyle.Secondary,
                    leadingIcon = { androidx.compose.material3.Icon(androidx.compose.ui.res.painterResource(com.oblera.nmp.warp.R.drawable.warp_messages), null) },
                )
            }
        }
    }
    // Bottom sheet for phone actions
    if (showPhoneActions && !phoneNumber.isNullOrBlank()) {
        // The sheet sits outside the Surface but inside this composable, so it follows this card's
        // state. Dismissing, calling and copying reset the flag.
        PhoneActionsSheet(
            phoneNumber = phoneNumber,
            onDismiss = { showPhoneActions = false },
            onCall = { number -> 
                openDialer(context, phoneNumber)
                showPhoneActions = false
            },
            onMessage = { number -> 
                openSms(context, phoneNumber)
            },
            onCopy = { number ->
                copyToClipboard(context, number)
                showPhoneActions = false
            }
        )
    }
}

/**
 * Places the given icon's vector, rewrapped with an empty second argument, before the caller's
 * content in a vertically centered row.
 */
@Composable
private fun LabeledIcon(
    resource: WarpIconResource,
    content: @Composable () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disable accessibility for decorative icon
        WarpIcon(
            icon = WarpIconResource(resource.vector, ""),
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.default
        )
        content()
    }
}

// Intent helpers
private fun openDialer(context: Context, number: String) {
    // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number and does not place
    // the call itself.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))
    // Catching the exception keeps a device without a dialer app from crashing, and the tap then
    // simply has no effect.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No app on the device can handle the dialer intent.
    }
}

private fun openSms(context: Context, number: String) {
    // ACTION_SENDTO with an smsto: URI targets messaging apps, with the number as the recipient.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No app on the device can handle the messaging intent.
    }
}

private fun copyToClipboard(context: Context, text: String) {
    // The cast assumes the clipboard service is available from this context.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "phone" is the clip's label, and setting it as the primary clip replaces whatever the
    // clipboard held before.
    val clip = ClipData.newPlainText("phone", text)
    clipboard.setPrimaryClip(clip)
}
