package com.oblera.nmp.savedsearches

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.material.bottomsheet.BottomSheetDialog

/** What the save/edit sheet of a saved search shows: its name and its three notification switches. */
data class SaveSearchBottomSheetState(
    val title: String,
    val pushIsChecked: Boolean,
    val emailIsChecked: Boolean,
    val notificationCenterIsChecked: Boolean,
)

/** The sheet that saves a new search; its content reads and writes [state]. */
class SavedSearchBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    var state: MutableState<SaveSearchBottomSheetState> = mutableStateOf(SaveSearchBottomSheetState("", false, false, false))
}
