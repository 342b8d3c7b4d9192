package com.oblera.nmp.profile.publicprofile

import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileResult
import kotlinx.coroutines.flow.Flow

/** Turns a screen event into the results it gives, in order. */
interface PublicProfileEventProcessor {
    fun process(event: PublicProfileEvent): Flow<PublicProfileResult>
}
