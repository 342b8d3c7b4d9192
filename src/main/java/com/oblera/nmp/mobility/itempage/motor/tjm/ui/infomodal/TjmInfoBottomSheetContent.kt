/*
 * Renders an informational bottom sheet from a Modal: a drag-handle icon, an optional title row,
 * body paragraphs that may end in an inline icon, checkmark bullets and action buttons, stacked
 * top to bottom. The public composable only orders the sections and passes the click callback down
 * to the button renderer. Each private composable reads one part of the Modal. Icon ids from the
 * data become drawables through getIconResIdFromId, which both the title and body renderers use.
 * Button clicks are not acted on here; the clicked button is handed back to the caller.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp

import com.oblera.nmp.mobility.itempage.R as ItemPageR
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Body
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.charcoal.R

import theme.FinnTheme

// Key linking the inline placeholder in the body text to its icon content
private const val APPEND_ICON_ID = "append_icon_id"

/**
 * Lays out the sections in a fixed order with medium gaps. The spacers after the body and the
 * bullets are emitted even when those lists are empty, so an empty section still leaves its gap.
 */
@Composable
fun TjmInfoBottomSheetContent(
    modal: Modal,
    onButtonClick: (TjmButton) -> Unit
) {
    // Padding is applied before verticalScroll, so it stays outside the scrolled area and long
    // content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = FinnTheme.dimensions.paddingLarge,
                vertical = FinnTheme.dimensions.paddingMedium,
            )
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(
            painter = painterResource(R.drawable.handle_new),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            tint = FinnTheme.warpColors.icon.subtle,
        )
        Spacer(
            modifier = Modifier
                .height(FinnTheme.dimensions.paddingMedium)
        )
        // A null title removes both the title row and the spacer that follows it.
        modal.title?.let { title ->
            TjmInfoTitle(title)
            Spacer(
                modifier = Modifier
                    .height(FinnTheme.dimensions.paddingMedium)
            )
        }
        TjmInfoBody(modal.body)
        Spacer(
            modifier = Modifier
                .height(FinnTheme.dimensions.paddingMedium)
        )
        TjmInfoBullets(modal.bullets)
        Spacer(
            modifier = Modifier
                .height(FinnTheme.dimensions.paddingMedium)
        )
        TjmInfoButtons(modal.buttons, onButtonClick)
    }
}

/**
 * The icon is always shown: an unrecognised or null iconId falls back to the car drawable. The
 * text, and the small gap before it, appear only when the text is non-null.
 */
@Composable
private fun TjmInfoTitle(title: Title) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val iconResId = getIconResIdFromId(title.iconId)

        Icon(
            painter = painterResource(
                iconResId ?: ItemPageR.drawable.mobility_itempage_ic_car,
            ),
            contentDescription = null,
            tint = FinnTheme.warpColors.icon.subtle,
        )

        title.text?.let { text ->
            Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingSmall))
            Text(
                text = text,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        }
    }
}

@Composable
private fun TjmInfoBullets(bullets: List<String>) {
    // spacedBy puts small gaps only between bullet rows, so none follows the last one, and an
    // empty list gives an empty column.
    Column(
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        bullets.forEachIndexed { _, b ->
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = painterResource(
                        ItemPageR.drawable.mobility_itempage_ic_checkmark,
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .alignByBaseline(),
                    tint = FinnTheme.warpColors.icon.primary,
                )
                Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingSmall))
                Text(
                    text = b,
                    modifier = Modifier
                        .alignByBaseline(),
                    style = FinnTheme.typography.body,
                )
            }
        }
    }
}

/**
 * Renders each Body entry as its own Text and adds a small gap only between consecutive entries.
 */
@Composable private fun TjmInfoBody(body: List<Body>) {
    body.forEachIndexed { index, b ->
        val iconRes = getIconResIdFromId(b.appendingIconId)
        // The placeholder id is appended only when the icon id resolves, so an entry with no known
        // icon gives plain text and its inlineContent entry is never used. A null text with a
        // known icon gives a line holding only the icon.
        val annotatedString = buildAnnotatedString {
            b.text?.let { append(it) }
            if (iconRes != null) appendInlineContent(APPEND_ICON_ID)
        }
        val textStyle = FinnTheme.typography.body

        // The placeholder reserves 86.sp of width and the body font size of height, and sits on
        // the text bottom. The Image fills that box, inset by small start padding and aligned to
        // its start, so a narrower image leaves blank space on its right.
        val inlineContent = mapOf(
            APPEND_ICON_ID to InlineTextContent(
                Placeholder(
                    width = 86.sp,
                    height = textStyle.fontSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom,
                ),
            ) {
                iconRes?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = FinnTheme.dimensions.paddingSmall)
                            .fillMaxSize(),
                        alignment = Alignment.CenterStart,
                    )
                }
            },
        )

        Text(
            text = annotatedString,
            color = FinnTheme.warpColors.text.default,
            inlineContent = inlineContent,
            style = textStyle,
        )

        // With three entries, lastIndex is 2, so gaps follow entries 0 and 1 and none follows the
        // last.
        if (index < body.lastIndex) {
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))
        }
    }
}

@Composable
private fun TjmInfoButtons(buttons: List<TjmButton>, onButtonClick: (TjmButton) -> Unit) {
    buttons.forEachIndexed { _, b ->
        val text = b.text ?: ""
        // PRIMARY gives a filled primary button, LINK gives a borderless full-width button in
        // primary style, and any other type value falls to a secondary button. Each click passes
        // the original TjmButton back to the caller. No spacing is added between buttons here.
        when (b.type) {
            TjmButton.Type.PRIMARY -> FinnButton(
                text = text,
                onClick = { onButtonClick(b) },
                style = ButtonStyle.Primary(),
            )

            TjmButton.Type.LINK -> FinnBorderlessButton(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Primary(),
                onClick = { onButtonClick(b) },
            )

            else -> FinnButton(
                text = text,
                onClick = { onButtonClick(b) },
                style = ButtonStyle.Secondary(),
            )
        }
    }
}

/**
 * Passes the id through toLowerCase before matching, so matching the three lowercase keys depends
 * on that helper. A null id, or one matching no key, yields null. The body treats null as no icon,
 * and the title treats it as the car fallback.
 */
private fun getIconResIdFromId(iconId: String?): Int? {
    return when (iconId?.toLowerCase()) {
        "car" -> ItemPageR.drawable.mobility_itempage_ic_car
        "lock" -> ItemPageR.drawable.ic_lock_shield
        "vipps" -> ItemPageR.drawable.mobility_itempage_ic_vipps
        else -> null
    }
}
