/*
 * Exposes navigation directions for the privacy settings screen. Each function forwards to the
 * matching action of the shared my-page graph, so this screen gets the same NavDirections as the
 * rest of that graph.
 */
package no.fenrivex.mypage.settings

import androidx.navigation.NavDirections
import com.oblera.nmp.MypageGraphDirections

/**
 * The private constructor means no instances exist; callers use only the companion functions.
 */
class PrivacySettingsFragmentDirections private constructor() {
    companion object {
        /**
         * tabPosition is passed through unchanged and is not range-checked here.
         */
        fun toMyTransactions(tabPosition: Int): NavDirections = MypageGraphDirections.toMyTransactions(tabPosition)

        fun toFavoriteFolders(): NavDirections = MypageGraphDirections.toFavoriteFolders()

        fun toAbout(): NavDirections = MypageGraphDirections.toAbout()

        fun toPrivacySettings(): NavDirections = MypageGraphDirections.toPrivacySettings()

        fun toDebug(): NavDirections = MypageGraphDirections.toDebug()

        fun toHybridViewDemo(): NavDirections = MypageGraphDirections.toHybridViewDemo()

        fun toContentCardEditor(): NavDirections = MypageGraphDirections.toContentCardEditor()

        fun toNotificationSettings(): NavDirections = MypageGraphDirections.toNotificationSettings()

        fun toFollowPage(): NavDirections = MypageGraphDirections.toFollowPage()

        fun toFollowSettings(): NavDirections = MypageGraphDirections.toFollowSettings()

        fun toCustomerServiceChat(): NavDirections = MypageGraphDirections.toCustomerServiceChat()

        fun toFoundationMyAdsGraph(): NavDirections = MypageGraphDirections.toFoundationMyAdsGraph()
    }
}
