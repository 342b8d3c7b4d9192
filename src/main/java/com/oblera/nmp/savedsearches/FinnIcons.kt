package com.oblera.nmp.savedsearches

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the saved-searches app bar: back, and the sort button (the core icon set's list icon). */
internal object FinnIcons {
    val ArrowBackThin: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
    val SortIcon: ImageVector get() = Icons.Filled.Menu
}
