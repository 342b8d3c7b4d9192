/*
 * Provides a preview lambda that renders one ViewingItem on the theme's default background. It
 * fills the item with today's date, split into day, month and weekday text, alongside a fixed time
 * range and message.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import java.util.Date

import no.fenrivex.androidutils.ui.DateUtils

internal object ComposableSingletonsViewingItem {

    internal val viewingItemPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(WarpTheme.colors.background.default)) {
            // This is read on every composition, so the day, month and weekday shown follow the
            // current date rather than fixed text. All three come from this one Date, so they
            // agree with each other.
            val date = Date()
            val dayName = DateUtils.toDayName(date)
            val dayOfTheMonth = DateUtils.toDayOfMonth(date)
            val monthShortened = DateUtils.toMonthShortened(date)
            // The time text is startTime and endTime joined by a dash, and the add-to-calendar
            // callback does nothing.
            ViewingItem(
                modifier = Modifier,
                data = ViewingItemData(
                    day = dayOfTheMonth,
                    month = monthShortened,
                    weekDay = dayName,
                    time = "09:00 - 15:00",
                    message = "Hei! Meld deg p\u00e5 visning!",
                    date = Date(),
                    startTime = "09:00",
                    endTime = "15:00"
                ),
                addToCalendarText = "Legg i kalender",
                onAddToCalendar = { },
            )
        }
    }
}
