/*
 * Builds the NavDirections for the my page graph's actions. ToMyTransactions carries a tab
 * position in its Bundle. Every other factory returns an ActionOnlyNavDirections holding only its
 * action id and an empty Bundle.
 */
package com.oblera.nmp

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The actions of the my page graph (mypage_graph). One factory per action, in the shape Safe Args generates.
 */
class MypageGraphDirections private constructor() {
    data class ToMyTransactions(
        val tabPosition: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.toMyTransactions

        /**
         * A new Bundle is built on each read, so nothing a caller puts into it is kept.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putInt("tabPosition", tabPosition)
                }
    }

    companion object {
        fun toPrivacySettings(): NavDirections = ActionOnlyNavDirections(R.id.toPrivacySettings)

        fun toAbout(): NavDirections = ActionOnlyNavDirections(R.id.toAbout)

        fun toDebug(): NavDirections = ActionOnlyNavDirections(R.id.toDebug)

        fun toNotificationSettings(): NavDirections = ActionOnlyNavDirections(R.id.toNotificationSettings)

        fun toFoundationMyAdsGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFoundationMyAdsGraph)

        fun toHybridViewDemo(): NavDirections = ActionOnlyNavDirections(R.id.toHybridViewDemo)

        fun toContentCardEditor(): NavDirections = ActionOnlyNavDirections(R.id.toContentCardEditor)

        fun toFollowPage(): NavDirections = ActionOnlyNavDirections(R.id.toFollowPage)

        fun toFollowSettings(): NavDirections = ActionOnlyNavDirections(R.id.toFollowSettings)

        fun toFavoriteFolders(): NavDirections = ActionOnlyNavDirections(R.id.toFavoriteFolders)

        fun toCustomerServiceChat(): NavDirections = ActionOnlyNavDirections(R.id.toCustomerServiceChat)

        /**
         * With no argument the position is 0. Because ToMyTransactions is a data class,
         * toMyTransactions() and toMyTransactions(0) give equal directions.
         */
        fun toMyTransactions(
            tabPosition: Int = 0,
        ): NavDirections = ToMyTransactions(tabPosition)
    }
}
