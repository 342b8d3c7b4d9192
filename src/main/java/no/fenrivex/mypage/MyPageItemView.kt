/*
 * Renders one settings entry as a rounded, shadowed card holding a leading icon, a title, an
 * optional description and a trailing chevron or external-link icon. MyPageItemView picks one of
 * two Surface setups from clickable, and both hand the inner row to MyPageItemContent. It passes
 * clickable along so the icons and title switch to subtle colours when the card cannot be tapped.
 * Focus is tracked only in the clickable branch, and a preview draws one sample item inside
 * NMPTheme.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * With clickable true the Surface gets onClick, so it can be tapped and focused; with false it
 * uses the plain Surface overload with no border. The padding, shadow, fillMaxWidth and clip chain
 * is written out in both branches, so any spacing or shape change must be made twice to keep the
 * two cards matching.
 */
@Composable
internal fun MyPageItemView(item: SettingsItem, onClick: () -> Unit, clickable: Boolean = true) {
    if (clickable) {
        // Border becomes visible only while the item has focus
        var borderColor by remember { mutableStateOf(Color.Transparent) }
        // The focus colour is read here, during composition, so the focus lambda only assigns a
        // captured value.
        val focusColor = WarpTheme.colors.border.focus
        Surface(
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1
                )
                .shadow(
                    elevation = WarpTheme.dimensions.shadowMedium,
                    shape = WarpTheme.shapes.roundedMedium
                )
                .fillMaxWidth()
                .onFocusChanged {
                    // Writing the remembered state recomposes the Surface, which rebuilds the
                    // BorderStroke with the new colour: gaining focus gives focusColor, losing it
                    // gives Transparent. The border width never changes, so the card does not
                    // shift when focus moves.
                    borderColor = when (it.isFocused) {
                        true -> focusColor
                        else -> Color.Transparent
                    }
                }
                .clip(WarpTheme.shapes.roundedMedium),
            onClick = onClick,
            shape = WarpTheme.shapes.roundedMedium,
            color = WarpTheme.colors.surface.elevated200,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)
        ) {
            MyPageItemContent(item = item, clickable = clickable)
        }
    } else {
        // Non-clickable card: no onClick and a null border, so it has no focus highlight.
        Surface(
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1
                )
                .shadow(
                    elevation = WarpTheme.dimensions.shadowMedium,
                    shape = WarpTheme.shapes.roundedMedium
                )
                .fillMaxWidth()
                .clip(WarpTheme.shapes.roundedMedium),
            shape = WarpTheme.shapes.roundedMedium,
            color = WarpTheme.colors.surface.elevated200,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null
        ) {
            MyPageItemContent(item = item, clickable = clickable)
        }
    }
}
/**
 * Lays out the row as a fixed-size icon slot, a weighted text column and a trailing indicator
 * icon.
 */
@Composable
private fun MyPageItemContent(item: SettingsItem, clickable: Boolean = true) {
    Row(
        modifier = Modifier.padding(
            vertical = WarpTheme.dimensions.space2,
            horizontal = WarpTheme.dimensions.space2
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Used for both the leading and the trailing icon, so both dim together when the item is
        // not clickable.
        val iconColor = when {
            clickable -> WarpTheme.colors.icon.default
            else -> WarpTheme.colors.icon.subtle
        }
        // The Box has a fixed size even when item.icon is null, so titles line up across items
        // with and without icons.
        Box(
            modifier = Modifier.size(WarpTheme.dimensions.icon.default),
            contentAlignment = Alignment.TopStart
        ) {
            item.icon?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = item.description,
                    modifier = Modifier.size(WarpTheme.dimensions.icon.default),
                    tint = iconColor
                )
            }
        }

        // weight(1f) gives the text column all remaining width, which pushes the trailing icon to
        // the end edge.
        Column(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space2)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val titleColor = when {
                clickable -> WarpTheme.colors.text.default
                else -> WarpTheme.colors.text.subtle
            }
            WarpText(
                text = stringResource(id = item.title),
                color = titleColor,
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center
            )
            // The second line appears only for a non-null, non-empty description, and orEmpty
            // satisfies the non-null text parameter. The preview passes "", so it shows the title
            // alone.
            if (item.description.isNotNullOrEmpty()) {
                WarpText(
                    text = item.description.orEmpty(),
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space025),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    textAlign = TextAlign.Center
                )
            }
        }

        // Native items get a chevron with no content description, so screen readers treat it as
        // decorative. Other items get an external-link icon labelled with the open-in-browser
        // string.
        val painter = when {
            item.isNative -> painterResource(no.fenrivex.dna.R.drawable.finn_chevron_right)
            else -> painterResource(no.fenrivex.dna.R.drawable.ic_external_link_16dp)
        }
        val contentDescription = when {
            item.isNative -> null
            else -> stringResource(id = no.fenrivex.dna.R.string.open_in_browser)
        }
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(WarpTheme.dimensions.icon.small),
            tint = iconColor
        )
    }
}
@Preview
@Composable
fun MyPageItemPreview() {
    // The sample has an empty description, so only the title and icons are drawn; onClick does
    // nothing.
    NMPTheme { MyPageItemView(SettingsItem(R.string.my_page__profile__title, "", icon = no.fenrivex.dna.R.drawable.ic_external_link_16dp), onClick = { }) }
}
