package com.oblera.nmp.follow.page

import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageResult
import kotlinx.coroutines.flow.Flow

/** Turns each event of the following page into its results. */
interface FollowPageEventProcessor {
    fun process(event: FollowPageEvent): Flow<FollowPageResult>
}
