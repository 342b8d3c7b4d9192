package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context
import androidx.navigation.NavController
import no.fenrivex.android.navigation.Navigator

/** A [Navigator] backed by Jetpack Navigation, whose NavController callers may use directly. */
interface JetpackNavigator : Navigator {
    fun takeNavController(context: Context): NavController
}
