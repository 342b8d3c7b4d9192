/*
 * Shows one viewing as a bordered row: the month and day stacked at the start, then the weekday
 * with the time and an optional note, then an optional button. Only dayOfMonth, monthOfYear,
 * dayName, timeInterval and note are displayed. viewingStart, startTime and endTime reach the
 * caller only through the ViewingItemData that onClick receives. timePeriod joins two times with "
 * - " to make an interval text.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Date

/** One viewing as its card shows it: the day, the time and a note. */
data class ViewingItemData(
    val dayOfMonth: String,
    val monthOfYear: String,
    val dayName: String,
    val timeInterval: String,
    val note: String?,
    val viewingStart: Date?,
    val startTime: String?,
    val endTime: String?,
)

/** "17:00".timePeriod("18:30") is "17:00 - 18:30". */
fun String.timePeriod(end: String): String = "$this - $end"

/** A viewing's card: its date beside its weekday, time and note, and (when shown) the add-to-calendar button. */
@Composable
fun ViewingItem(
    modifier: Modifier = Modifier,
    viewingData: ViewingItemData,
    addInCalendarLabel: String,
    onClick: (ViewingItemData) -> Unit,
    shouldDisplayAddInCalendar: Boolean,
) {
    // The caller's modifier comes first; then the border is drawn and the padding sits inside it,
    // so the content keeps space2 from the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Centres the month over the day so short and long month texts line up.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Kotlin's uppercase() ignores the device locale, so "jan." always becomes "JAN.".
            WarpText(text = viewingData.monthOfYear.uppercase(), style = WarpTextStyle.CaptionStrong)
            WarpText(text = viewingData.dayOfMonth, style = WarpTextStyle.Title3)
        }
        // weight(1f) gives this column the width left over, which pushes the button to the row's
        // end.
        Column(modifier = Modifier.weight(1f)) {
            // Joined with one space, for example "Tuesday 17:00 - 18:30".
            WarpText(text = "${viewingData.dayName} ${viewingData.timeInterval}", style = WarpTextStyle.BodyStrong)
            // A null note adds nothing; an empty note still adds an empty text.
            viewingData.note?.let { WarpText(text = it, color = WarpTheme.colors.text.subtle, style = WarpTextStyle.Detail) }
        }
        // With this false there is no button, so onClick is never called.
        if (shouldDisplayAddInCalendar) {
            // Hands back the whole ViewingItemData, including the start date and times that the
            // card itself never shows.
            WarpButton(text = addInCalendarLabel, onClick = { onClick(viewingData) }, style = WarpButtonStyle.Quiet, small = true)
        }
    }
}
