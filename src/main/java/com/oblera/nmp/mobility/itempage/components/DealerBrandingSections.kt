/*
 * Compose sections of a dealer's profile on the item page: a row of sales people, a safety
 * highlight card, a trade association's entry and an opening hours accordion. Each takes plain
 * values from its caller, and only the accordion holds state of its own: whether it is folded out,
 * which rememberSaveable keeps across recreation. Nullable texts and logos are left out when null,
 * so a section with everything null draws only its padding, or its heading for the team. Taps
 * reach the caller through onClick, while the accordion tracks its own opening through the given
 * PulseTrackerHelper.
 */
package com.oblera.nmp.mobility.itempage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.organisation.OpeningHoursInfo
import com.oblera.nmp.mobility.itempage.organisation.SalesPerson
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical

/** The dealer's sales people under a heading: each one's picture, name and title, in a row. */
@Composable
fun TeamSection(title: String, salesPersons: List<SalesPerson>?) {
    Column(modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2)) {
        WarpText(text = title, style = WarpTextStyle.Title3)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
            // A null list of sales people draws an empty row under the heading rather than hiding
            // the section.
            items(salesPersons.orEmpty()) { person ->
                Column(
                    modifier = Modifier.width(120.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The picture is cropped into an 88 dp circle inside a 120 dp wide column, and
                    // the team section's placeholder shows when it fails to load.
                    GlideImage(
                        imageModel = person.profileImageUrl,
                        modifier = Modifier
                            .size(88.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                        contentDescription = person.altText,
                        failure = ComposableSingletonsTeamSectionKt.teamSectionPlaceholder,
                    )
                    // Name and title are each skipped when null, so a column can hold the picture
                    // alone.
                    person.name?.let { WarpText(text = it, style = WarpTextStyle.Title5, textAlign = TextAlign.Center) }
                    person.title?.let { WarpText(text = it, style = WarpTextStyle.Caption, textAlign = TextAlign.Center) }
                }
            }
        }
    }
}

/** The dealer's safety highlight: its logo, title and description on a card. */
@Composable
fun AutoCheckCard(logoUrl: String?, title: String?, description: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
    ) {
        // Without a logo the spacer is dropped too, so the title starts at the card's top.
        logoUrl?.let {
            // The logo keeps its proportions within at most 160 by 40 dp, aligned to the start of
            // the card.
            GlideImage(
                imageModel = it,
                modifier = Modifier.heightIn(max = 40.dp).widthIn(max = 160.dp),
                contentScale = ContentScale.Fit,
                alignment = Alignment.CenterStart,
            )
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        }
        title?.let { WarpText(text = it, style = WarpTextStyle.Title4) }
        description?.let { WarpText(text = it, style = WarpTextStyle.Body) }
    }
}

/** A trade association the dealer belongs to: its logo, name, what it is and a link to read more. */
@Composable
fun MemberAssociationInfo(
    logo: String?,
    title: String?,
    description: String?,
    linkText: String?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.Top,
    ) {
        logo?.let {
            // The logo is fitted into 56 dp and falls back to the team section's placeholder when
            // it fails to load; with a null logo neither it nor the spacer is drawn.
            GlideImage(
                imageModel = it,
                modifier = Modifier.size(56.dp),
                contentScale = ContentScale.Fit,
                failure = ComposableSingletonsTeamSectionKt.teamSectionPlaceholder,
            )
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
        }
        Column {
            title?.let { WarpText(text = it, style = WarpTextStyle.Title4) }
            description?.let { WarpText(text = it, style = WarpTextStyle.Body) }
            // The link is drawn only with a text, so onClick can't be reached when linkText is
            // null.
            linkText?.let { WarpLink(text = it, onClick = onClick) }
        }
    }
}

/**
 * The dealer's opening hours: whether it is open now, and the week's lines. The lines fold out on a
 * tap (which is tracked), unless [isSticker] shows them all at once.
 */
@Composable
fun OpeningHoursCompanyProfileExpandAccordion(
    adId: Long?,
    isOrganisation: Boolean?,
    openingHoursInfo: OpeningHoursInfo,
    categoryId: String?,
    pulseVertical: PulseVertical,
    pulseTrackerHelper: PulseTrackerHelper,
    isSticker: Boolean,
) {
    // The accordion starts folded out when isSticker is set; rememberSaveable keeps the fold
    // across recreation, and because it has no keys, isSticker is only read on the first
    // composition.
    var expanded by rememberSaveable { mutableStateOf(isSticker) }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isSticker) {
                    // Only opening is tracked: a tap on a folded accordion is tracked before the
                    // flip, and a tap that folds it tracks nothing.
                    if (!expanded) {
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickViewOpeningHours(adId, pulseVertical, isOrganisation, categoryId, "Opening hours"),
                        )
                    }
                    expanded = !expanded
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header joins the state text and the active hours with one space, skipping either
            // when null; "Open" and "09-17" give "Open 09-17", and a null state text gives
            // "09-17".
            WarpText(
                text = listOfNotNull(openingHoursInfo.stateText, openingHoursInfo.activeOpeningHours).joinToString(" "),
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier.weight(1f),
            )
            // The chevron shows only when the accordion can fold, pointing up while it is open.
            if (!isSticker) {
                WarpIcon(icon = if (expanded) WarpResources.icons.chevronUp else WarpResources.icons.chevronDown)
            }
        }
        if (expanded) {
            // Null opening hours lines leave nothing under the header, even when it is folded out.
            openingHoursInfo.openingsHours.orEmpty().forEach { line ->
                WarpText(text = line, style = WarpTextStyle.Body)
            }
        }
    }
}
