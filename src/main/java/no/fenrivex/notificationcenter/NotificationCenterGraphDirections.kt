/*
 * Describes the navigation action to the notification detail screen as a NavDirections: the action
 * id plus a Bundle of its four arguments. The Bundle keys are the same ones
 * NotificationDetailFragmentArgs.fromBundle reads back.
 */
package no.fenrivex.notificationcenter

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the notification center graph. One factory per action, in the shape Safe Args generates.
 */
class NotificationCenterGraphDirections private constructor() {
    data class ToNotificationDetailFragment(
        val firstItemId: String,
        val singleDay: Boolean,
        val searchId: String,
        val lastViewedId: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toNotificationDetailFragment

        /**
         * A new Bundle is built on each read. lastViewedId is written even when it is null, so its
         * key is always present.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("firstItemId", firstItemId)
                    putBoolean("singleDay", singleDay)
                    putString("searchId", searchId)
                    putString("lastViewedId", lastViewedId)
                }
    }

    companion object {
        /**
         * lastViewedId may be left out and then defaults to null.
         */
        fun toNotificationDetailFragment(
            firstItemId: String,
            singleDay: Boolean,
            searchId: String,
            lastViewedId: String? = null,
        ): NavDirections = ToNotificationDetailFragment(firstItemId, singleDay, searchId, lastViewedId)
    }
}
