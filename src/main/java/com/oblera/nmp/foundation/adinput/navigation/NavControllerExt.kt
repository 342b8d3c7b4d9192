package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context
import androidx.navigation.NavController
import no.fenrivex.android.navigation.getNavigator

/** The NavController of the app's navigator, which the verticals' ad input navigators navigate with. */
fun Context.navController(): NavController = (getNavigator() as JetpackNavigator).takeNavController(this)
