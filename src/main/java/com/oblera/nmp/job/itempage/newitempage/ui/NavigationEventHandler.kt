/*
 * Suspend function object that holds a Context and passes it, with each NavigationEvent, to
 * handleNavigationEvent.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import android.content.Context
import com.oblera.nmp.job.itempage.newitempage.data.NavigationEvent

class NavigationEventHandler(private val context: Context) : suspend (NavigationEvent) -> Unit {
    override suspend fun invoke(event: NavigationEvent) {
        handleNavigationEvent(context, event)
    }
}
