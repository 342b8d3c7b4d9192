package com.oblera.nmp

import android.net.Uri
import androidx.navigation.NavDirections

/** What the router makes of a screen: a nav graph action, or an app:// deeplink. */
sealed interface NavigationEvent {
    data class Direction(val directions: NavDirections) : NavigationEvent

    data class Deeplink(val uri: Uri) : NavigationEvent
}
