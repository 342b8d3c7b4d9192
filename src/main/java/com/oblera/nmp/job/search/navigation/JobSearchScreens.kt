/*
 * Job search navigation destinations; Legal is a parameterless data object destination.
 */
package com.oblera.nmp.job.search.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface JobSearchScreens : NavigationDestination {
    data object Legal : JobSearchScreens
}
