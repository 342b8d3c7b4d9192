/*
 * Lets each implementation decide, through isItemSupported, which of a fixed, ordered set of
 * my-page entries to show. myItems exposes them as a single group.
 */
package no.fenrivex.mypage

interface MyPageItemSource {

    fun isItemSupported(item: MyPageItem): Boolean

    /**
     * The getter rebuilds the list and calls isItemSupported again on every access. Filtering
     * keeps the order above. If nothing is supported, the result is one empty group, not an empty
     * outer list.
     */
    private val supportedItems: List<List<MyPageItem>>
        get() = listOf(
            listOf(
                MyPageItem(id = MyPageItemId.MY_ADS, title = R.string.mypage_my_ads),
                MyPageItem(id = MyPageItemId.SAVED_SEARCHES, title = R.string.mypage_saved_searches),
                MyPageItem(id = MyPageItemId.FAVORITES, title = R.string.mypage_favorites),
                MyPageItem(id = MyPageItemId.TRUST_REVIEWS, title = R.string.mypage_my_reviews),
                MyPageItem(id = MyPageItemId.JOB_CANDIDATE_PROFILE, title = R.string.mypage_candidate_profile),
                MyPageItem(id = MyPageItemId.FIKS_FERDIG, title = R.string.mypage_transactions_overview),
                MyPageItem(id = MyPageItemId.FOLLOW_PAGE, title = R.string.mypage_follow_page),
                MyPageItem(id = MyPageItemId.SETTINGS, title = R.string.mypage_settings),
                MyPageItem(id = MyPageItemId.PRIVACY, title = R.string.mypage_privacy_settings),
                MyPageItem(id = MyPageItemId.LOGOUT, title = R.string.mypage_logout),
            ).filter(::isItemSupported),
        )

    val myItems: List<List<MyPageItem>>
        get() = supportedItems
}
