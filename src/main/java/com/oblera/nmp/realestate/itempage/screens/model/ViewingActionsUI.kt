package com.oblera.nmp.realestate.itempage.screens.model

import android.content.Context
import androidx.compose.runtime.Immutable
import java.util.Date

/** What a viewing's buttons do: add the viewing (its text, start and end time and date) to the calendar, and register for it at its link. */
@Immutable
data class ViewingActionsUI(
    val onAddToCalendar: (context: Context, viewing: String, startTime: String?, endTime: String?, date: Date?) -> Unit,
    val onRegisterForViewing: (applyId: String) -> Unit,
)
