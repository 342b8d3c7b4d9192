package no.fenrivex.android.bottombar.events.badge.providers

import kotlinx.coroutines.flow.StateFlow

/** The count the messages tab's badge shows. */
interface MessageCountProvider {
    val count: StateFlow<Int>
}
