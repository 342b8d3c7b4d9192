/*
 * Draws the parts of a point of interest's info card from its AttributesUI and PoiTravelUI. Each
 * attribute composable reads only its own fields and draws nothing when they are null or empty, so
 * a caller can place all of them without checks. The two travel rows share TravelRow's
 * icon-and-text layout and format their numbers through travelDuration and travelDistance, which
 * pick a unit by size.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.AttributesUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiTravelUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** A school's or kindergarten's grades (first to last) and its number of pupils or children. */
@Composable
fun SchoolAndKidsAttributes(modifier: Modifier = Modifier, group: PoiGroup?, attr: AttributesUI) {
    // Only SCHOOL picks the school texts; any other group, null included, gets the kindergarten
    // texts.
    val isSchool = group == PoiGroup.SCHOOL
    Column(modifier.padding(top = WarpTheme.dimensions.space1)) {
        // The empty check keeps first() and last() from throwing; only the ends are read, so [1,
        // 2, 3, 4, 5, 6, 7] is passed on as 1 and 7, and the list must be in order for the range
        // to be right.
        attr.grades?.takeIf { it.isNotEmpty() }?.let { grades ->
            val step = if (isSchool) R.string.realestate_itempage_school_step_label else R.string.realestate_itempage_kindergarten_step_label
            WarpText(text = stringResource(step, grades.first(), grades.last()), style = WarpTextStyle.Caption)
        }
        // A size of 0 still shows; only null hides the line.
        attr.commonTerm?.let { size ->
            val capacity = if (isSchool) R.string.realestate_itempage_school_capacity_label else R.string.realestate_itempage_kindergarten_capacity_label
            WarpText(text = stringResource(capacity, size), style = WarpTextStyle.Caption)
        }
    }
}

/**
 * The sport text as a caption, or nothing when it is null; an empty string still draws an empty
 * line.
 */
@Composable
fun SportAttributes(modifier: Modifier = Modifier, attr: AttributesUI) {
    attr.sportText?.let {
        WarpText(text = it, modifier = modifier.padding(top = WarpTheme.dimensions.space1), style = WarpTextStyle.Caption)
    }
}

/** A shop's services: open on Sundays and the parcel services it hands out. */
@Composable
fun ShoppingAttributes(modifier: Modifier = Modifier, attr: AttributesUI) {
    // Null and an empty list both end the composable before anything is drawn.
    val tags = attr.deliveryMethods?.takeIf { it.isNotEmpty() } ?: return
    // A tag with a string resource shows its translated text, the others their brand name, so
    // [SUNDAY, POSTEN] gives the Sunday text, a comma and "Posten"; orEmpty covers a tag with
    // neither.
    val text = tags.map { tag -> tag.label?.let { stringResource(it) } ?: tag.brand.orEmpty() }.joinToString(", ")
    WarpText(text = text, modifier = modifier.padding(top = WarpTheme.dimensions.space1), style = WarpTextStyle.Caption)
}

/** A stop's next departures. */
@Composable
fun PoiTravelAttributes(attr: AttributesUI, modifier: Modifier = Modifier) {
    // Without departures there is no heading either.
    val times = attr.times?.takeIf { it.isNotEmpty() } ?: return
    Column(modifier) {
        WarpText(text = stringResource(R.string.realestate_itempage_transport_depatures_label), style = WarpTextStyle.DetailStrong)
        // The departures go on one caption line, in list order, separated by single spaces.
        WarpText(text = times.joinToString(" "), color = WarpTheme.colors.text.subtle, style = WarpTextStyle.Caption)
    }
}

/** One way of travel: its icon and name, how long it takes and how far it is. */
@Composable
fun DistanceAndDuration(modifier: Modifier = Modifier, travel: PoiTravelUI, icon: Painter, @StringRes label: Int) {
    TravelRow(modifier, icon) {
        WarpText(text = stringResource(label), style = WarpTextStyle.DetailStrong)
        // 25 minutes and 1800 metres give the minutes text and the text for 1.8 kilometres, joined
        // by a middle dot.
        WarpText(text = "${travelDuration(travel.duration)} · ${travelDistance(travel.distance)}", style = WarpTextStyle.Caption)
    }
}

/** The straight distance, which has no travel time. */
@Composable
fun Distance(modifier: Modifier = Modifier, travel: PoiTravelUI, icon: Painter) {
    TravelRow(modifier, icon) {
        // Only the distance is shown; the duration is not read.
        WarpText(text = travelDistance(travel.distance), style = WarpTextStyle.Caption)
    }
}

/**
 * The shared row layout: an icon, then the caller's texts in a column padded away from it.
 */
@Composable
private fun TravelRow(modifier: Modifier, icon: Painter, content: @Composable () -> Unit) {
    Row(modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription makes screen readers skip the icon; the text beside it carries
        // the meaning.
        Icon(painter = icon, contentDescription = null, modifier = Modifier.size(WarpTheme.dimensions.icon.default))
        Column(Modifier.padding(start = WarpTheme.dimensions.space1)) { content() }
    }
}

/** Minutes under an hour, else whole hours. */
@Composable
private fun travelDuration(minutes: Int): String =
    if (minutes < 60) {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument.
        pluralStringResource(R.plurals.realestate_itempage_travel_duration_minutes, minutes, minutes)
    } else {
        // Integer division drops the remainder: 130 minutes shows as 2 hours, 119 as 1 hour.
        pluralStringResource(R.plurals.realestate_itempage_travel_duration_hours, minutes / 60, minutes / 60)
    }

/** Metres under a kilometre, else kilometres with one decimal. */
@Composable
private fun travelDistance(metres: Int): String =
    if (metres < 1000) {
        stringResource(R.string.realestate_itempage_travel_distance_meter, metres)
    } else {
        // Dividing by 1000.0 keeps the fraction: 1550 metres passes 1.55 to the kilometre text,
        // whose format decides the rounding.
        stringResource(R.string.realestate_itempage_travel_distance_kilometer, metres / 1000.0)
    }
